/*
 * On click passes 400 to the activity's applyPanelSize and then calls showBreakTab, the same pair
 * of calls that MainCancelClickListener makes.
 */
package app.alarm;

import android.view.View;

public class PrestartCancelListener implements View.OnClickListener {

    public final PrestartFragment fragment;

    public PrestartCancelListener(PrestartFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {

        fragment.activity.applyPanelSize(400);
        fragment.activity.showBreakTab();

    }
}
