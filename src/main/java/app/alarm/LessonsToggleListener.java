/*
 * Keeps fragment.settings.lessonsEnabled equal to the lessons switch, reading the settings through
 * the fragment on each change and leaving pendingFlag untouched.
 */
package app.alarm;

import android.widget.CompoundButton;

public class LessonsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only updates the in-memory setting. Nothing is saved by this listener.
        fragment.settings.lessonsEnabled = isChecked;
    }

    public LessonsToggleListener(SettingsFragment f) {
        fragment = f;
    }
}
