/*
 * Ties the third lesson switch to exercise slot 2 in AppSettings. Each toggle writes the state and
 * shows or collapses that lesson's repeat-count row.
 */
package app.alarm;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class LessonThreeToggleListener  implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;
    public final LinearLayout layout;

    public LessonThreeToggleListener(SettingsFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Slot 2 matches the getExercise(2) read that SettingsFragment uses to set this switch's
        // starting value.
        this.fragment.settings.setExerciseOn(2, b);
        this.layout.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
