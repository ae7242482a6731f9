/*
 * Increase button for the first exercise's iteration count, stepping up by one and wrapping within
 * 4 to 20.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class IncrementValueClickListener implements View.OnClickListener {
    public final SettingsFragment owner;
    public final TextView valueView;

    public IncrementValueClickListener(SettingsFragment owner, TextView valueView) {
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View view) {
        int value = owner.settings.getExercise(0).iterationCount + 1;
        // Wrap-around: from 20 the value would become 21, so it restarts at 4.
        if (value > 20) {
            value = 4;
        }
        owner.settings.setIterationCount(0, value);
        valueView.setText("" + value);
    }
}
