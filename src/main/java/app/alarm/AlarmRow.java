/*
 * Holds the views of one alarm line (row container, hour text, minute text and on/off switch) so
 * the settings fragment can reach them by alarm position.
 */
package app.alarm;

import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class AlarmRow {
    public LinearLayout row;
    public TextView hourView;
    public TextView minuteView;
    public Switch alarmSwitch;

    public AlarmRow(LinearLayout rowLayout,
         LinearLayout innerLayout,
         TextView hourText,
         TextView minuteText,
         int index,
         Switch switchView) {

        row = rowLayout;
        hourView = hourText;
        minuteView = minuteText;
        alarmSwitch = switchView;
    }
}
