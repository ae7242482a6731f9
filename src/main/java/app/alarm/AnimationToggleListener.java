/*
 * Copies the switch state into the fragment's settings.animationEnabled on every change; this
 * listener only sets the flag and does not save or redraw anything.
 */
package app.alarm;

import android.widget.CompoundButton;

public class AnimationToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean b = isChecked;
        SettingsFragment f = this.fragment;
        f.settings.animationEnabled = b;
    }

    public AnimationToggleListener(SettingsFragment f) {
        fragment = f;
    }
}
