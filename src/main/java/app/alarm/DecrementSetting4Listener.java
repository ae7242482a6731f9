/*
 * Lowers exercise 4's iteration count by five on each click, stores the new count through settings
 * and then writes it into the value view.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class DecrementSetting4Listener implements View.OnClickListener {

    public final SettingsFragment owner;
    public final TextView valueView;
    public DecrementSetting4Listener(SettingsFragment owner, TextView valueView){
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        int iters = this.owner.settings.getExercise(4).iterationCount - 5;
        // Anything below 30 wraps to 200, so 35 gives 30 and 30 gives 200.
        if (iters < 30)
            iters = 200;
        this.owner.settings.setIterationCount(4, iters);
        this.valueView.setText(iters+"");
    }
}
