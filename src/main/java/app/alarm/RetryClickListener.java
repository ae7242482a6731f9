/*
 * Click handler for the final lesson screen that asks the fragment to refresh its palming views.
 */
package app.alarm;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final FinalLessonFragment fragment;

    public RetryClickListener(FinalLessonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updatePalmingViews();
    }
}
