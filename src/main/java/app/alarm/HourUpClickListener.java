/*
 * On each click raises the fragment's notifyMin by 60 and passes the hour and minute views to
 * showTime to redraw them.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class HourUpClickListener implements View.OnClickListener {

    public final SettingsFragment settings;
    public final TextView hourText;
    public final TextView minuteText;
    @Override
    public void onClick(View view) {
        int n = settings.settings.notifyMin;
        n += 60;
        // Results above 1439 wrap to 20: 1400 + 60 = 1460 becomes 20.
        settings.settings.notifyMin = (n > 1439) ? 20 : n;
        settings.showTime(hourText, minuteText);
    }

    public HourUpClickListener(SettingsFragment settings, TextView hourText, TextView minuteText) {
        this.settings = settings;
        this.hourText = hourText;
        this.minuteText = minuteText;
    }

}
