/*
 * On a click, resets exercise 1's iteration count to settings.defaultIterations(1), updating the
 * value view first and then settings.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class RefreshSetting1Listener implements View.OnClickListener {

    public final SettingsFragment owner;
    public final TextView valueView;
    public RefreshSetting1Listener(SettingsFragment owner, TextView valueView){
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        // defaultIterations is called once for the text and once for the stored value, so the two
        // match only if it returns the same number on both calls.
        this.valueView.setText(this.owner.settings.defaultIterations(1)+"");
        this.owner.settings.setIterationCount(1, this.owner.settings.defaultIterations(1));
    }

}
