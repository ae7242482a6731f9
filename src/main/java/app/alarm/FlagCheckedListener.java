/*
 * Copies the switch state into the helpressEnabled settings flag, which the statistics screen
 * reads to show or hide its help block.
 */
package app.alarm;

import android.widget.CompoundButton;

public class FlagCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment owner;

    public FlagCheckedListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.settings.helpressEnabled = isChecked;
    }
}
