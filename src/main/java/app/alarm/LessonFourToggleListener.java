/*
 * Ties one switch both to the fourth exercise's enabled flag in settings and to the visibility of
 * the layout that holds that exercise's iteration controls.
 */
package app.alarm;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Turns lesson index 3 on or off and shows its iterations row only while it is on.
 */
public class LessonFourToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;
    public final LinearLayout layout;

    public LessonFourToggleListener(SettingsFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        this.fragment.settings.setExerciseOn(3, b);
        // GONE rather than INVISIBLE, so the hidden row takes no space and the rows below it move
        // up.
        this.layout.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
