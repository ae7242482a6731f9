/*
 * Shows five stored alarms as rows of hour and minute text with an on/off switch, and lets the
 * user retype a time on a keypad of ten digit keys plus two command keys. onKeyPressed fills the
 * hour field and then the minute field one digit at a time. It uses editingAlarm, editField and
 * digitIndex as a shared edit cursor, and enables or disables keys so only valid digits can be
 * typed. Enter on the minute field writes the time into AppSettings, switches the alarm on, saves,
 * asks the activity to schedule alarms and redraws every row. onResume must run before any key
 * handling, since it looks up the buttons and rows that every other method uses.
 */
package app.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.quarirex.AppSettings;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class AlarmSettingsFragment extends Fragment {
    /**
     * onResume fills exactly five rows, and every loop over alarmCount expects each entry to be set.
     */
    public int alarmCount = 5;
    /**
     * One entry per alarm position, rebuilt by onResume; entry i matches the alarm index passed to
     * alarmRepository.getAlarm.
     */
    public AlarmRow[] alarmRows;
    public LaunchActivity activity;
    public AppSettings alarmRepository;
    /**
     * Which digit of the field being edited comes next: 0 for the tens digit, 1 for the units
     * digit.
     */
    public int digitIndex;
    /**
     * Field being edited: 0 for hours, 1 for minutes; for any other value onKeyPressed changes
     * nothing on a digit key.
     */
    public int editField;
    /**
     * Alarm position under edit; set to -1 once enter commits the minutes, which makes cancelEdit
     * do nothing.
     */
    public int editingAlarm;
    public LinearLayout keyboardPanel;
    /**
     * Keys by array position: 0-9 type that digit, 10 resets the current edit, 11 acts as enter;
     * each ItemClickListener is built with the same position.
     */
    public Button[] numberButtons;
    /**
     * Marks a digit not yet typed; enter replaces a remaining mark with the stored digit.
     */
    public String placeholder = "_";
    public View rootView;

    @Override
    public void onCreate(Bundle bundle) {
        // Keeps this instance across configuration changes, so the activity and settings passed to
        // the constructor stay set.
        setRetainInstance(true);
        super.onCreate(bundle);
    }
    public AlarmSettingsFragment() {
    }
    public AlarmSettingsFragment(LaunchActivity mainActivity, AppSettings settings) {
        this.activity = mainActivity;
        this.alarmRepository = settings;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_settings_alarms, viewGroup, false);

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Persists any changes made to the alarms while the screen was shown.
        this.alarmRepository.save();
        super.onPause();
    }

    @Override
    public void onResume() {
        ((LockableNestedScrollView) this.rootView.findViewById(R.id.nestedScroll)).setScrollingEnabled(true);
        // Views are looked up again on every resume, so the listeners attached below belong to the
        // current layout.
        this.numberButtons = new Button[12];
        this.numberButtons[0] = (Button) this.rootView.findViewById(R.id.num_0);
        this.numberButtons[1] = (Button) this.rootView.findViewById(R.id.num_1);
        this.numberButtons[2] = (Button) this.rootView.findViewById(R.id.num_2);
        this.numberButtons[3] = (Button) this.rootView.findViewById(R.id.num_3);
        this.numberButtons[4] = (Button) this.rootView.findViewById(R.id.num_4);
        this.numberButtons[5] = (Button) this.rootView.findViewById(R.id.num_5);
        this.numberButtons[6] = (Button) this.rootView.findViewById(R.id.num_6);
        this.numberButtons[7] = (Button) this.rootView.findViewById(R.id.num_7);
        this.numberButtons[8] = (Button) this.rootView.findViewById(R.id.num_8);
        this.numberButtons[9] = (Button) this.rootView.findViewById(R.id.num_9);
        this.numberButtons[10] = (Button) this.rootView.findViewById(R.id.num_reset);
        this.numberButtons[11] = (Button) this.rootView.findViewById(R.id.num_enter);
        int i = 0;
        while (i < 12) {
            this.numberButtons[i].setOnClickListener(new ItemClickListener(this, i));
            i++;
        }
        this.keyboardPanel = (LinearLayout) this.rootView.findViewById(R.id.keyboard_panel);
        // The keypad starts hidden; hideKeyboard shows it, and committing the minutes in
        // onKeyPressed hides it again.
        this.keyboardPanel.setVisibility(View.GONE);
        this.alarmRows = new AlarmRow[this.alarmCount];
        this.alarmRows[0] = new AlarmRow((LinearLayout) this.rootView.findViewById(R.id.alarm_01), (LinearLayout) this.rootView.findViewById(R.id.alarm_01_linear_02), (TextView) this.rootView.findViewById(R.id.alarm_01_hour), (TextView) this.rootView.findViewById(R.id.alarm_01_min), 0, (Switch) this.rootView.findViewById(R.id.switch_alarm01));

        this.alarmRows[1] = new AlarmRow((LinearLayout) this.rootView.findViewById(R.id.alarm_02), (LinearLayout) this.rootView.findViewById(R.id.alarm_02_linear_02), (TextView) this.rootView.findViewById(R.id.alarm_02_hour), (TextView) this.rootView.findViewById(R.id.alarm_02_min), 1, (Switch) this.rootView.findViewById(R.id.switch_alarm02));

        this.alarmRows[2] = new AlarmRow((LinearLayout) this.rootView.findViewById(R.id.alarm_03), (LinearLayout) this.rootView.findViewById(R.id.alarm_03_linear_02), (TextView) this.rootView.findViewById(R.id.alarm_03_hour), (TextView) this.rootView.findViewById(R.id.alarm_03_min), 3, (Switch) this.rootView.findViewById(R.id.switch_alarm03));

        this.alarmRows[3] = new AlarmRow((LinearLayout) this.rootView.findViewById(R.id.alarm_04), (LinearLayout) this.rootView.findViewById(R.id.alarm_04_linear_02), (TextView) this.rootView.findViewById(R.id.alarm_04_hour), (TextView) this.rootView.findViewById(R.id.alarm_04_min), 3, (Switch) this.rootView.findViewById(R.id.switch_alarm04));

        this.alarmRows[4] = new AlarmRow((LinearLayout) this.rootView.findViewById(R.id.alarm_05), (LinearLayout) this.rootView.findViewById(R.id.alarm_05_linear_02), (TextView) this.rootView.findViewById(R.id.alarm_05_hour), (TextView) this.rootView.findViewById(R.id.alarm_05_min), 4, (Switch) this.rootView.findViewById(R.id.switch_alarm05));

        // The hour and minute views of a row share one listener type carrying the row position;
        // the switch gets its own toggle listener.
        i = 0;
        while (i < this.alarmCount) {
            this.alarmRows[i].hourView.setOnClickListener(new ItemSelectListener(this, i));
            this.alarmRows[i].minuteView.setOnClickListener(new ItemSelectListener(this, i));
            this.alarmRows[i].alarmSwitch.setOnCheckedChangeListener(new AlarmToggleListener(this, i));
            i++;
        }
        // Rows are filled only after the switch listeners are attached, so setChecked here
        // notifies them when a switch changes state.
        refreshAlarms();
        super.onResume();
    }

    /**
     * Redraws every row from the stored alarms: shows the saved time, sets the switch, makes the
     * row visible again (undoing hideKeyboard) and replaces the time with "--" when the alarm is
     * off.
     */
    public void refreshAlarms() {
        for (int i = 0; i < this.alarmCount; i++) {
            showAlarmHour(i);
            this.alarmRows[i].alarmSwitch.setChecked(this.alarmRepository.getAlarm(i).enabled);
            this.alarmRows[i].row.setVisibility(View.VISIBLE);
            if (!this.alarmRepository.getAlarm(i).enabled) {
                this.alarmRows[i].hourView.setText("--");
                this.alarmRows[i].minuteView.setText("--");
            }
        }
    }

    /**
     * Handles the key at position i. Key 10 resets the current field through cancelEdit, key 11
     * commits the current field, and keys 0-9 type a digit. Returns false for the command keys and
     * true otherwise. A second digit triggers a recursive onKeyPressed(11), so typing 2 then 1
     * into the hours moves straight on to the minutes, and finishing the minutes saves the alarm.
     */
    public boolean onKeyPressed(int i) {
        final LaunchActivity mainActivity = this.activity;

        mainActivity.applyPanelSize(0);
        if (i == 10) {
            mainActivity.applyPanelSize(400);
            cancelEdit();
            return false;
        }
        // i2 starts at 6 so the loops using it reach keys 6-9, which are turned off for the minute
        // tens digit.
        int i2 = 6;
        if (i == 11) {
            int i3 = 0;
            String formatTwoDigits;
            AlarmRow alarmRow;
            // Enter on the hours: any digit still shown as the placeholder is taken from the
            // stored hour (stored 7 and typed "1_" gives "17"), then editing moves to the minutes.
            if (this.editField == 0) {
                if (this.digitIndex == 0) {
                    if (Character.toString(this.alarmRows[this.editingAlarm].hourView.getText().charAt(0)).equals(this.placeholder)) {
                        formatTwoDigits = formatTwoDigits(this.alarmRepository.getAlarm(this.editingAlarm).hour);
                        alarmRow = this.alarmRows[this.editingAlarm];
                        alarmRow.hourView.setText(formatTwoDigits);
                    }
                }
                if (this.digitIndex == 1) {
                    if (Character.toString(this.alarmRows[this.editingAlarm].hourView.getText().charAt(1)).equals(this.placeholder)) {
                        formatTwoDigits = "" + Character.toString(this.alarmRows[this.editingAlarm].hourView.getText().charAt(0)) + formatTwoDigits(this.alarmRepository.getAlarm(this.editingAlarm).hour).charAt(1);
                        alarmRow = this.alarmRows[this.editingAlarm];
                        alarmRow.hourView.setText(formatTwoDigits);
                    }
                }
                this.editField = 1;
                this.digitIndex = 0;
                // The minute tens digit can only be 0-5, so keys 0-5 are enabled and 6-9 disabled.
                while (i3 < 6) {
                    this.numberButtons[i3].setEnabled(true);
                    this.numberButtons[i3].setAlpha(1.0f);
                    i3++;
                }
                while (i2 < 10) {
                    this.numberButtons[i2].setEnabled(false);
                    this.numberButtons[i2].setAlpha(0.3f);
                    i2++;
                }
                // Shows the stored minutes with the tens digit replaced by the placeholder, e.g.
                // 30 becomes "_0".
                showAlarmMinute(this.editingAlarm);
                StringBuilder append = new StringBuilder().append(this.placeholder);
                String str = (String) this.alarmRows[this.editingAlarm].minuteView.getText();
                this.alarmRows[this.editingAlarm].minuteView.setText(""+append + Character.toString(str.charAt(1)));
            } else if (this.editField == 1) {
                // Same fill-in as for the hours, using the stored minutes.
                if (this.digitIndex == 0) {
                    if (Character.toString(this.alarmRows[this.editingAlarm].minuteView.getText().charAt(0)).equals(this.placeholder)) {
                         formatTwoDigits = formatTwoDigits(this.alarmRepository.getAlarm(this.editingAlarm).minute);
                         alarmRow = this.alarmRows[this.editingAlarm];
                        alarmRow.minuteView.setText(formatTwoDigits);
                    }
                }
                if (this.digitIndex == 1) {
                    if (Character.toString(this.alarmRows[this.editingAlarm].minuteView.getText().charAt(1)).equals(this.placeholder)) {
                        formatTwoDigits = "" + Character.toString(this.alarmRows[this.editingAlarm].minuteView.getText().charAt(0)) + formatTwoDigits(this.alarmRepository.getAlarm(this.editingAlarm).minute).charAt(1);
                        alarmRow = this.alarmRows[this.editingAlarm];
                        alarmRow.minuteView.setText(formatTwoDigits);
                    }
                }
                // Commit: parseInt reads the two-digit texts ("09" gives 9), and the alarm is
                // switched on and saved before scheduling.
                this.keyboardPanel.setVisibility(View.GONE);
                int parseInt = Integer.parseInt(this.alarmRows[this.editingAlarm].hourView.getText().toString());
                int parseInt2 = Integer.parseInt(this.alarmRows[this.editingAlarm].minuteView.getText().toString());
                this.alarmRepository.getAlarm(this.editingAlarm).hour = parseInt;
                this.alarmRepository.getAlarm(this.editingAlarm).minute = parseInt2;
                this.alarmRepository.getAlarm(this.editingAlarm).enabled = true;
                this.alarmRepository.save();
                // Clearing the edit position before refreshAlarms means a later cancelEdit leaves
                // the rows alone.
                this.editingAlarm = -1;
                if (mainActivity.scheduleAlarms()) {
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getResources().getString(R.string.opoveshenie_ustanovleno), Toast.LENGTH_SHORT).show();
                }
                refreshAlarms();
            }
            return false;
        } else if (this.editField == 0) {
            String str = i + "";
            int i3 = 3;
            if (this.digitIndex == 0) {
                this.alarmRows[this.editingAlarm].hourView.setText("" + str + this.placeholder);
                this.digitIndex = 1;
                // A tens digit of 0 or 1 allows units 0-9 by enabling keys 3-9. A tens digit of 2
                // turns on only key 3, so with keys 4-9 still off from cancelEdit the hour cannot
                // exceed 23.
                if (i < 2) {
                    while (i3 < 10) {
                        this.numberButtons[i3].setEnabled(true);
                        this.numberButtons[i3].setAlpha(1.0f);
                        i3++;
                    }
                } else {
                    while (i3 < 4) {
                        this.numberButtons[i3].setEnabled(true);
                        this.numberButtons[i3].setAlpha(1.0f);
                        i3++;
                    }
                }
            } else if (this.digitIndex == 1) {
                // The second hour digit keeps the typed first digit and appends this one, then
                // enter is simulated to move to the minutes.
                this.alarmRows[this.editingAlarm].hourView.setText("" + Character.toString(((String) this.alarmRows[this.editingAlarm].hourView.getText()).charAt(0)) + i);
                this.digitIndex = 0;
                while (i3 < 10) {
                    this.numberButtons[i3].setEnabled(false);
                    this.numberButtons[i3].setAlpha(0.3f);
                    i3++;
                }
                onKeyPressed(11);
            }
            return true;
        } else if (this.editField != 1) {
            return true;
        } else {
            String str2 = i + "";
            int i3 = 0;
            if (this.digitIndex == 0) {
                this.alarmRows[this.editingAlarm].minuteView.setText("" + str2 + this.placeholder);
                this.digitIndex = 1;
                // After the minute tens digit any units digit 0-9 is allowed.
                while (i3 < 10) {
                    this.numberButtons[i3].setEnabled(true);
                    this.numberButtons[i3].setAlpha(1.0f);
                    i3++;
                }
            } else if (this.digitIndex == 1) {
                // The second minute digit completes the time; keys go back to the tens range 0-5
                // and the simulated enter saves the alarm.
                this.alarmRows[this.editingAlarm].minuteView.setText("" + Character.toString(((String) this.alarmRows[this.editingAlarm].minuteView.getText()).charAt(0)) + i);
                this.digitIndex = 0;
                while (i3 < 6) {
                    this.numberButtons[i3].setEnabled(true);
                    this.numberButtons[i3].setAlpha(1.0f);
                    i3++;
                }
                while (i2 < 10) {
                    this.numberButtons[i2].setEnabled(false);
                    this.numberButtons[i2].setAlpha(0.3f);
                    i2++;
                }
                onKeyPressed(11);
            }
            return true;
        }
    }

    /**
     * Restarts editing of the current alarm at the hour tens digit. It shows the stored time and
     * puts the placeholder in place of the hour tens digit (stored 7 shows as "_7"). It then
     * disables keys 3-9 so that digit cannot exceed 2. Does nothing while editingAlarm is -1.
     */
    public void cancelEdit() {
        if (this.editingAlarm != -1) {
            showAlarmHour(this.editingAlarm);
            StringBuilder append = new StringBuilder().append(this.placeholder);
            String str = (String) this.alarmRows[this.editingAlarm].hourView.getText();
            this.alarmRows[this.editingAlarm].hourView.setText("" + append + str.charAt(1));
            this.digitIndex = 0;
            this.editField = 0;
            int i = 3;
            while (i < 10) {
                this.numberButtons[i].setEnabled(false);
                this.numberButtons[i].setAlpha(0.3f);
                i++;
            }
        }
    }

    /**
     * Shows the keypad for editingAlarm: rows after it are hidden and rows up to it shown
     * (editingAlarm 1 leaves rows 0 and 1 visible), then cancelEdit prepares the hour field; with
     * editingAlarm -1 every row is hidden.
     */
    public void hideKeyboard() {
        for (int i = 0; i < this.alarmCount; i++) {
            if (i > this.editingAlarm) {
                this.alarmRows[i].row.setVisibility(View.GONE);
            } else {
                this.alarmRows[i].row.setVisibility(View.VISIBLE);
            }
        }
        this.keyboardPanel.setVisibility(View.VISIBLE);
        cancelEdit();
    }

    /**
     * Sets both the hour and the minute text of row i from the stored alarm.
     */
    public void showAlarmHour(int i) {
        String formatTwoDigits = formatTwoDigits(this.alarmRepository.alarms.elementAt(i).hour);
        this.alarmRows[i].hourView.setText(formatTwoDigits);
        showAlarmMinute(i);
    }

    public void showAlarmMinute(int index) {
        String formatTwoDigits = formatTwoDigits(this.alarmRepository.alarms.elementAt(index).minute);
        this.alarmRows[index].minuteView.setText(formatTwoDigits);
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07", 23 gives "23"; used for minutes as
     * well.
     */
    public String formatTwoDigits(int hour) {
        String str = "";
        return (hour < 10 ? str + "0" : str) + hour;
    }
}
