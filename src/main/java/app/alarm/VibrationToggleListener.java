/*
 * Keeps fragment.settings.vibrationEnabled equal to the vibration switch, reading settings through
 * the fragment on each change; pendingFlag is left untouched.
 */
package app.alarm;

import android.widget.CompoundButton;

public class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only updates vibrationEnabled in memory. Nothing is saved by this listener.
        fragment.settings.vibrationEnabled = isChecked;
    }

    public VibrationToggleListener(SettingsFragment f) {
        fragment = f;
    }
}
