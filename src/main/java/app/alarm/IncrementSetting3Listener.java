/*
 * Raises exercise 3's iteration count by one on each click, stores the new count through settings
 * and then writes it into the value view.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class IncrementSetting3Listener implements View.OnClickListener {

    public final SettingsFragment owner;
    public final TextView valueView;
    public IncrementSetting3Listener(SettingsFragment owner, TextView valueView){
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        int iters = this.owner.settings.getExercise(3).iterationCount + 1;
        // Anything above 12 wraps to 3, so 11 gives 12 and 12 gives 3; together with the matching
        // decrement, the count cycles through 3..12.
        if (iters > 12)
            iters = 3;
        this.owner.settings.setIterationCount(3, iters);
        this.valueView.setText(iters+"");
    }
}
