/*
 * Increase button for the second exercise's iteration count, stepping up by one and wrapping
 * within 3 to 20.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class IncrementSecondValueClickListener implements View.OnClickListener {
    public final SettingsFragment owner;
    public final TextView valueView;

    public IncrementSecondValueClickListener(SettingsFragment owner, TextView valueView) {
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View view) {
        int value = owner.settings.getExercise(1).iterationCount + 1;
        // Wrap-around: from 20 the value would become 21, so it restarts at 3.
        if (value > 20) {
            value = 3;
        }
        owner.settings.setIterationCount(1, value);
        valueView.setText("" + value);
    }
}
