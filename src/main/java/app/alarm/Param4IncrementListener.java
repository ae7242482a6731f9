/*
 * On each click adds 5 to exercise 4's iterationCount, stores it with setIterationCount and shows
 * the new number in valueView.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class Param4IncrementListener implements View.OnClickListener {

    public final SettingsFragment settings;
    public final TextView valueView;

    @Override
    public void onClick(View view) {
        int n = settings.settings.getExercise(4).iterationCount;
        n = n + 5;
        // Past 200 it resets to 30: 200 + 5 = 205 becomes 30, while 195 + 5 = 200 stays.
        n = (n > 200) ? 30 : n;
        settings.settings.setIterationCount(4, n);
        valueView.setText(n+"");

    }

    public Param4IncrementListener(SettingsFragment settings, TextView valueView) {
        this.settings = settings;
        this.valueView = valueView;
    }

}
