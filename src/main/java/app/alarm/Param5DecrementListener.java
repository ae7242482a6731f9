/*
 * On each click lowers exercise 5's iterationCount by 1, stores it with setIterationCount and
 * shows it in valueView.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class Param5DecrementListener implements View.OnClickListener {

    public final SettingsFragment settings;
    public final TextView valueView;

    @Override
    public void onClick(View view) {
        int n = settings.settings.getExercise(5).iterationCount - 1;
        // Below 5 wraps to 15: 5 - 1 = 4 becomes 15, so clicks cycle from 15 down to 5.
        n = (n < 5) ? 15 : n;
        settings.settings.setIterationCount(5, n);
        valueView.setText(n+"");
    }

    public Param5DecrementListener(SettingsFragment settings, TextView valueView) {
        this.settings = settings;
        this.valueView = valueView;
    }
}
