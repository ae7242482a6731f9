/*
 * On click passes 400 to the activity's applyPanelSize and then calls showBreakTab, the same pair
 * of calls that PrestartCancelListener makes.
 */
package app.alarm;

import android.view.View;

public class MainCancelClickListener implements View.OnClickListener {

    public final RelaxFragment fragment;

    public MainCancelClickListener(RelaxFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.applyPanelSize(400);
        fragment.activity.showBreakTab();
    }
}
