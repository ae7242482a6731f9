/*
 * Row switch listener for the alarm settings screen. It writes the new state into the repository's
 * alarm at its position and saves, then reschedules all alarms through the activity and redraws
 * the rows.
 */
package app.alarm;

import android.widget.CompoundButton;

/**
 * Turns the alarm of one row on or off, saves, reschedules the alarms and redraws the rows.
 */
public class AlarmToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AlarmSettingsFragment adapter;
    /**
     * Index into alarmRepository, fixed when the row's listener is made; getAlarm(position) is
     * looked up again on every toggle.
     */
    public final int position;

    public AlarmToggleListener(AlarmSettingsFragment adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.adapter.alarmRepository.getAlarm(this.position).enabled = isChecked;
        this.adapter.alarmRepository.save();
        this.adapter.activity.scheduleAlarms();
        this.adapter.refreshAlarms();
    }
}
