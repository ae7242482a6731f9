/*
 * On each click raises exercise 5's iterationCount by 1, stores it with setIterationCount and
 * shows it in valueView.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class Param5IncrementListener implements View.OnClickListener {

    public final SettingsFragment settings;
    public final TextView valueView;

    @Override
    public void onClick(View view) {
        int n = settings.settings.getExercise(5).iterationCount + 1;
        // Above 15 wraps to 5: 15 + 1 = 16 becomes 5, so clicks cycle from 5 up to 15.
        n = (n > 15) ? 5 : n;
        settings.settings.setIterationCount(5, n);
        valueView.setText(n+"");
    }

    public Param5IncrementListener(SettingsFragment settings, TextView valueView) {
        this.settings = settings;
        this.valueView = valueView;
    }
}
