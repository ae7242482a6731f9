/*
 * Stores the use-relax switch state in fragment.settings.useRelaxEnabled on every change, without
 * raising pendingFlag or saving anything.
 */
package app.alarm;

import android.widget.CompoundButton;

public class UseRelaxToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // NextButtonClickListener reads this to decide whether the break page comes first.
        fragment.settings.useRelaxEnabled = isChecked;
    }

    public UseRelaxToggleListener(SettingsFragment f) {
        fragment = f;
    }
}
