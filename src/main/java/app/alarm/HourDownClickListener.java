/*
 * On each click lowers the fragment's notifyMin by 60 and passes the hour and minute views to
 * showTime to redraw them.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

public class HourDownClickListener implements View.OnClickListener {

    public final SettingsFragment settings;
    public final TextView hourText;
    public final TextView minuteText;

    @Override
    public void onClick(View view) {
        int n = settings.settings.notifyMin;
        n -= 60;
        // Results below 20 wrap to 1439: 70 - 60 = 10 becomes 1439.
        settings.settings.notifyMin = (n < 20) ? 1439 : n;
        settings.showTime(hourText, minuteText);
    }

    public HourDownClickListener(SettingsFragment settings, TextView hourText, TextView minuteText) {
        this.settings = settings;
        this.hourText = hourText;
        this.minuteText = minuteText;
    }

}
