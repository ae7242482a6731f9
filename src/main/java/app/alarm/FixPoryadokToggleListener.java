/*
 * Mirrors the fixPoryadok switch into fragment.settings.fixPoryadokEnabled; unlike the attention
 * toggle, it leaves pendingFlag untouched.
 */
package app.alarm;

import android.widget.CompoundButton;

public class FixPoryadokToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Settings are read through this fragment on each change rather than captured at construction.
     */
    public final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only updates fixPoryadokEnabled in memory. Nothing is saved by this listener.
        fragment.settings.fixPoryadokEnabled = isChecked;
    }

    public FixPoryadokToggleListener(SettingsFragment f) {
        fragment = f;
    }
}
