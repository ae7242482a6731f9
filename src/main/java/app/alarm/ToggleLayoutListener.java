/*
 * Switch handler that stores the alarm flag in settings and shows the linked options layout only
 * while the switch is on.
 */
package app.alarm;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class ToggleLayoutListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment owner;
    public final LinearLayout layout;

    public ToggleLayoutListener(SettingsFragment owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the flag changes here; this handler neither schedules nor cancels any alarm.
        owner.settings.alarmsEnabled = isChecked;
        layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
