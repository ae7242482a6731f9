/*
 * When the switch changes, stores its state through setExerciseOn with index 4 on the fragment's
 * settings, and shows the given layout while it is on, hiding it otherwise.
 */
package app.alarm;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;
    public final LinearLayout layout;

    public AlarmSwitchListener(SettingsFragment settingsFragment, LinearLayout linearLayout) {
        this.fragment = settingsFragment;
        this.layout = linearLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.fragment.settings.setExerciseOn(4, z);
        this.layout.setVisibility(z ? View.VISIBLE : View.GONE);
    }
}
