/*
 * Ties the first lesson switch to exercise slot 0 in AppSettings. On each toggle it writes the new
 * state and shows or collapses that lesson's repeat-count row.
 */
package app.alarm;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class LessonOneToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;
    public final LinearLayout layout;

    public LessonOneToggleListener(SettingsFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Index 0 is the same slot SettingsFragment reads through getExercise(0) to set this
        // switch's starting state.
        this.fragment.settings.setExerciseOn(0, b);
        if(b) {
            this.layout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the collapsed row takes no space in the list.
            this.layout.setVisibility(View.GONE);
        }
    }
}
