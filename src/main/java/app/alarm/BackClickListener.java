/*
 * On click calls buildPageQueue on the RelaxFragment's activity; the clicked view is not used.
 */
package app.alarm;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final RelaxFragment fragment;

    public BackClickListener(RelaxFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.buildPageQueue();
    }
}
