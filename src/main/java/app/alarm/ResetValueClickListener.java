/*
 * Reset button for the first exercise: puts the default iteration count from defaultIterations(0)
 * into both the label and the settings.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class ResetValueClickListener implements View.OnClickListener {
    public final SettingsFragment owner;
    public final TextView valueView;

    public ResetValueClickListener(SettingsFragment owner, TextView valueView) {
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View view) {
        valueView.setText("" + owner.settings.defaultIterations(0));
        owner.settings.setIterationCount(0, owner.settings.defaultIterations(0));
    }
}
