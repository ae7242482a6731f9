/*
 * Click handler held by the settings screen that switches the hosting activity to its history tab.
 */
package app.alarm;

import android.view.View;

public class ActivityActionClickListener implements View.OnClickListener {
    public final SettingsFragment owner;

    public ActivityActionClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.showHistoryTab();
    }
}
