/*
 * Writes the zoomer-or-eye switch state into the AppSettings held by the SettingsFragment passed
 * to the constructor, with no other effect.
 */
package app.alarm;

import android.widget.CompoundButton;

/**
 * Changes only the in-memory flag; SettingsFragment.onPause saves it.
 */
public class ZoomerOrEyeListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Requires that the fragment's settings field is set; with the no-argument fragment
        // constructor it stays null.
        fragment.settings.isZoomerEnabled = checked;
    }

    public ZoomerOrEyeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
