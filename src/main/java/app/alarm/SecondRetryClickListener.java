/*
 * A second retry handler on the final lesson screen; it performs the same palming view refresh as
 * the first.
 */
package app.alarm;

import android.view.View;

public class SecondRetryClickListener implements View.OnClickListener {

    public final FinalLessonFragment fragment;

    public SecondRetryClickListener(FinalLessonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updatePalmingViews();
    }
}
