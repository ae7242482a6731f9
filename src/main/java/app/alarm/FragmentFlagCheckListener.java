/*
 * On each change copies the checked state into the SettingsFragment's resetStatsPending field, so
 * the field tracks the box.
 */
package app.alarm;

import android.widget.CompoundButton;

public class FragmentFlagCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;

    public FragmentFlagCheckListener(SettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.resetStatsPending = isChecked;
    }
}
