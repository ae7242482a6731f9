/*
 * On each click raises the fragment's notifyMin by 1 and passes the hour and minute views to
 * showTime to redraw them.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class MinuteUpClickListener implements View.OnClickListener {

    public final SettingsFragment settings;
    public final TextView hourText;
    public final TextView minuteText;

    @Override
    public void onClick(View view) {
        int n = settings.settings.notifyMin;
        n += 1;
        // Going past 1439 wraps to the bottom: 1439 + 1 = 1440 becomes 20, so the value cycles
        // within 20 to 1439.
        settings.settings.notifyMin = (n > 1439) ? 20 : n;
        settings.showTime(hourText, minuteText);
    }

    public MinuteUpClickListener(SettingsFragment settings, TextView hourText, TextView minuteText) {
        this.settings = settings;
        this.hourText = hourText;
        this.minuteText = minuteText;
    }

}
