/*
 * Notification switch handler: stores the state in settings and, when on, schedules a notification
 * through the activity and reveals the section holding its options.
 */
package app.alarm;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class ExpandableSectionListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment owner;
    public final LinearLayout layout;

    public ExpandableSectionListener(SettingsFragment owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.settings.notifyEnabled = isChecked;
        if (isChecked) {
            owner.activity.scheduleNotification();
            layout.setVisibility(View.VISIBLE);
        } else {
            // Turning it off only hides the section; no call to the activity is made.
            layout.setVisibility(View.GONE);
        }
    }
}
