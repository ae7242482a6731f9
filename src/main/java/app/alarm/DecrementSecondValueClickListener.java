/*
 * Decrease button for the second exercise's iteration count, stepping down by one and wrapping
 * within 3 to 20.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class DecrementSecondValueClickListener implements View.OnClickListener {

    public final SettingsFragment owner;
    public final TextView valueView;

    public DecrementSecondValueClickListener(SettingsFragment owner, TextView valueView) {
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View view) {
        int value = owner.settings.getExercise(1).iterationCount - 1;
        // Wrap-around: at 3 the next value would be 2, so it jumps to 20.
        if (value < 3) {
            value = 20;
        }
        owner.settings.setIterationCount(1, value);
        valueView.setText("" + value);
    }
}
