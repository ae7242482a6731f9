/*
 * Stores the orientation flag and asks the host activity to apply it at once, instead of waiting
 * for the save in onPause.
 */
package app.alarm;

import android.widget.CompoundButton;

public class OrientationListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The flag is written before updateOrientation runs, so the activity sees the new value
        // when it is called.
        fragment.settings.orientationEnabled = checked;
        fragment.activity.updateOrientation();
    }

    public OrientationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
