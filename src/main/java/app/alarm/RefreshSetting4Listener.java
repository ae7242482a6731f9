/*
 * On a click, resets exercise 4's iteration count to settings.defaultIterations(4), updating the
 * value view first and then settings.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class RefreshSetting4Listener implements View.OnClickListener {

    public final SettingsFragment owner;
    public final TextView valueView;
    public RefreshSetting4Listener(SettingsFragment owner, TextView valueView){
        this.owner = owner;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        // defaultIterations is called once for the text and once for the stored value, so the two
        // match only if it returns the same number on both calls.
        this.valueView.setText(this.owner.settings.defaultIterations(4)+"");
        this.owner.settings.setIterationCount(4, this.owner.settings.defaultIterations(4));
    }

}
