/*
 * Lowers exercise 2's iteration count by one on each click, stores the new count through settings
 * and then writes it into the value view.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class DecrementSetting2Listener implements View.OnClickListener {

    public final SettingsFragment owner;
    public final TextView valueView;
    public DecrementSetting2Listener(SettingsFragment owner, TextView valueView){
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        int iters = this.owner.settings.getExercise(2).iterationCount - 1;
        // The count stays in 3..12 and wraps around, so 4 gives 3 and 3 gives 12.
        if (iters < 3)
            iters = 12;
        this.owner.settings.setIterationCount(2, iters);
        this.valueView.setText(iters+"");
    }
}
