/*
 * On click shows the break page when settings.useRelaxEnabled is set, and otherwise calls the
 * activity's buildPageQueue.
 */
package app.alarm;

import android.view.View;

public class NextButtonClickListener implements View.OnClickListener {

    public final PrestartFragment fragment;

    public NextButtonClickListener(PrestartFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (fragment.settings.useRelaxEnabled) {
            fragment.activity.showBreakPage();
        }
        else {
            fragment.activity.buildPageQueue();
        }
    }
}
