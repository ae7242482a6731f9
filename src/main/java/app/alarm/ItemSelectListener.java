/*
 * Marks a row as the alarm being edited and hides the keyboard. This happens only when that row's
 * switch is on.
 */
package app.alarm;

import android.view.View;

public class ItemSelectListener implements View.OnClickListener {

    public final AlarmSettingsFragment adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // A click on a row whose switch is off does nothing, so editingAlarm keeps whatever row it
        // held before.
        if(this.adapter.alarmRows[position].alarmSwitch.isChecked()) {
            this.adapter.editingAlarm = this.position;
            this.adapter.hideKeyboard();
        }
    }

    public ItemSelectListener(AlarmSettingsFragment adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


}
