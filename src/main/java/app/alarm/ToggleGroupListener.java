/*
 * Switch handler that turns exercise 5 on or off in settings and shows or hides the linked layout
 * to match.
 */
package app.alarm;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class ToggleGroupListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment owner;
    public final LinearLayout layout;

    public ToggleGroupListener(SettingsFragment owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This is the same index 5 that the statistics screen uses for its sixth bar.
        owner.settings.setExerciseOn(5, isChecked);
        layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
