/*
 * Decrease button for the first exercise's iteration count, stepping down by one and wrapping
 * within 4 to 20.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class DecrementValueClickListener implements View.OnClickListener {
    public final SettingsFragment owner;
    public final TextView valueView;

    public DecrementValueClickListener(SettingsFragment owner, TextView valueView) {
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View view) {
        int step = owner.settings.getExercise(0).iterationCount - 1;
        // Wrap-around: at 4 the next value would be 3, so it jumps to 20.
        if (step < 4) {
            step = 20;
        }
        owner.settings.setIterationCount(0, step);
        valueView.setText("" + step);
    }
}
