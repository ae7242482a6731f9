/*
 * Builds the settings screen from one shared AppSettings. onCreateView copies each stored value
 * into its control, then attaches a listener that holds this fragment, so edits land in settings.
 * A few listeners also call into activity. onPause saves the settings, and onDestroyView saves
 * again when a statistics reset was armed. onResume cancels that reset, so it only happens if the
 * view is torn down without the screen coming back first.
 */
package app.alarm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import app.quarirex.AppSettings;
import app.model.LessonProgress;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

/**
 * Settings screen. Each control starts from AppSettings, and its listener writes changes back; onPause
 * saves them. With the no-argument constructor, activity and settings stay null and must be set
 * before any method here runs.
 */
public class SettingsFragment extends Fragment {

    /**
     * The host activity, used for the package-version lookup, for applySettings in onPause and for
     * updateOrientation from OrientationListener.
     */
    public LaunchActivity activity;
    /**
     * The object that onCreateView reads from and that the listeners given this fragment write
     * into; changes stay in memory until onPause calls save.
     */
    public AppSettings settings;
    /**
     * Set by the reset switch's listener. onDestroyView acts on it, and onResume clears it.
     */
    public boolean resetStatsPending = false;

    public SettingsFragment() { }
    public SettingsFragment(LaunchActivity activity, AppSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained fragment survives configuration changes such as rotation as the same object,
        // so activity and settings set by the constructor are not lost.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Save runs first, then the activity applies the settings. This happens every time the
        // screen leaves the foreground, not only when it is closed.
        settings.save();
        activity.applySettings();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clears the statistics of every lesson when a reset was requested
        if(this.resetStatsPending) {
            // Only the counters and allTime are zeroed; iterationCount and the enabled flag of
            // each lesson are left as they are.
            for(LessonProgress progress: this.settings.exercises) {
                progress.allTime = 0L;
                progress.closeCount = 0;
                progress.morganieCount = 0;
                progress.accommodationCount = 0;
                progress.movementCount = 0;
                progress.exerciseCount = 0;
            }
            // onPause has already run before onDestroyView, so its save did not include this reset
            // and a second save is needed here.
            this.settings.save();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // If getView() is null there is nothing to uncheck, and the pending flag is left as it is.
        if (getView() != null) {
            View rootView = getView();
            ((Switch) rootView.findViewById(R.id.switch_reset_stats)).setChecked(false);
            this.resetStatsPending = false;
        }
        super.onResume();
    }


    /**
     * Larger values mean a slower pace, and each threshold is checked from the top, so the first
     * one that matches wins. For example, 1800 gives the very-low text, 1000 gives normal, 600
     * gives high and exactly 500 gives very high. Anything below 500 returns only the prefix and
     * its trailing space.
     */
    public String speedLabel(int timeInMs) {
        String description = getResources().getString(R.string.text_time_speed) + " ";
        if(timeInMs > 1700)
            return description + getResources().getString(R.string.text_time_speed_very_low);
        if(timeInMs > 1050)
            return description += getResources().getString(R.string.text_time_speed_low) ;
        if(timeInMs > 900)
            return description += getResources().getString(R.string.text_time_speed_normal) ;
        if(timeInMs > 550)
            return description += getResources().getString(R.string.text_time_speed_high) ;
        if(timeInMs >= 500)
            return description += getResources().getString(R.string.text_time_speed_very_high);
        return description;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        try {
            // If the package cannot be found, the catch below hides the version label instead of
            // showing a partial line.
            PackageInfo pi = this.activity.getApplicationContext().getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            ((TextView) view.findViewById(R.id.setup_version_code)).setText("Версия сборки: " + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ((TextView) view.findViewById(R.id.setup_version_code)).setVisibility(View.GONE);
        }
        Button btnCode = (Button) view.findViewById(R.id.button_other_app);
        // When appsLoaded is false the button is hidden and gets no listener at all.
        if(!settings.appsLoaded)
            btnCode.setVisibility(View.GONE);
        else
            btnCode.setOnClickListener(new NextScreenClickListener(this));
        // For each switch below, setChecked runs before the listener is attached, so loading the
        // stored value does not fire the listener and write it straight back.
        Switch s = view.findViewById(R.id.switch_animation);
        s.setChecked(settings.animationEnabled);
        s.setOnCheckedChangeListener(new AnimationToggleListener(this));
        Switch sHelpress = view.findViewById(R.id.switch_helpress);
        sHelpress.setChecked(settings.helpressEnabled);
        sHelpress.setOnCheckedChangeListener(new FlagCheckedListener(this));
        Switch sAttent = view.findViewById(R.id.switch_reset_attention);
        sAttent.setChecked(settings.attentionEnabled);
        sAttent.setOnCheckedChangeListener(new AttentionToggleListener(this));
        Switch sBlack = (Switch) view.findViewById(R.id.switch_black_theme);
        sBlack.setChecked(settings.blackThemeEnabled);
        sBlack.setOnCheckedChangeListener(new ReloadToggleListener(this));
        Switch sLessons = (Switch) view.findViewById(R.id.switch_lessons);
        sLessons.setChecked(settings.lessonsEnabled);
        sLessons.setOnCheckedChangeListener(new LessonsToggleListener(this));
        Switch sPoryadok = view.findViewById(R.id.switch_random_lessons);
        sPoryadok.setChecked(settings.fixPoryadokEnabled);
        sPoryadok.setOnCheckedChangeListener(new FixPoryadokToggleListener(this));
        Switch sVibration = view.findViewById(R.id.switch_vibration);
        sVibration.setChecked(settings.vibrationEnabled);
        sVibration.setOnCheckedChangeListener(new VibrationToggleListener(this));
        Switch sUseRelax = view.findViewById(R.id.switch_use_relax);
        sUseRelax.setChecked(settings.useRelaxEnabled);
        sUseRelax.setOnCheckedChangeListener(new UseRelaxToggleListener(this));
        Switch sOrientation = view.findViewById(R.id.switch_orientation);
        sOrientation.setChecked(settings.orientationEnabled);
        sOrientation.setOnCheckedChangeListener(new OrientationListener(this));
        Switch sPose = view.findViewById(R.id.switch_show_pose);
        sPose.setChecked(settings.showPoseEnabled);
        sPose.setOnCheckedChangeListener(new ShowPoseListener(this));
        Switch sZoom = view.findViewById(R.id.switch_zoomer_or_eye);
        sZoom.setChecked(settings.isZoomerEnabled);
        sZoom.setOnCheckedChangeListener(new ZoomerOrEyeListener(this));
        TextView sLang = (TextView) view.findViewById(R.id.switch_language);
        // Any stored language other than "RU" is labelled English.
        sLang.setText(settings.language.equals("RU") ?
                "Русский"
                : "English"
        );
        sLang.setOnClickListener(new LanguageClickListener(this, sLang));
        SeekBar barVolume = (SeekBar) view.findViewById(R.id.seek_volume);
        final TextView txtVolume = (TextView) view.findViewById(R.id.text_volume);
        // The label shows the stored volume as a percentage, and the bar's progress takes the same
        // number without scaling.
        txtVolume.setText(getResources().getString(R.string.text_volume) + " (" + settings.volume + "%)");
        barVolume.setProgress(settings.volume);
        barVolume.setOnSeekBarChangeListener(new VolumeSeekListener(this, txtVolume));

        SeekBar barTime = (SeekBar) view.findViewById(R.id.seek_time_speed);
        final TextView txtTime = (TextView) view.findViewById(R.id.text_time_speed);
        txtTime.setText(speedLabel(settings.millisecInSec));
        // Bar position is (millisecInSec − 500) / 50. For example, 1000 ms gives 10 and 500 ms
        // gives 0. Values between steps are truncated: 1020 gives 10.
        barTime.setProgress((int) ((settings.millisecInSec - 500) / 50));
        barTime.setOnSeekBarChangeListener(new TimeoutSeekListener(this, txtTime));


        final LinearLayout linCheckFreq = (LinearLayout) view.findViewById(R.id.linear_time_alert_horizontal);
        Switch sTimer = (Switch) view.findViewById(R.id.switch_timer);
        sTimer.setChecked(settings.notifyEnabled);
        // The notify-frequency row is shown only while notifications are on, matching what the
        // switch's listener will toggle later.
        if(settings.notifyEnabled) {
            linCheckFreq.setVisibility(View.VISIBLE);
        } else {
            linCheckFreq.setVisibility(View.GONE);
        }
        sTimer.setOnCheckedChangeListener(new ExpandableSectionListener(this, linCheckFreq));

        //alarms start here
        boolean atListOneAlarm = false;
        // Once atListOneAlarm is true it stays true, so the loop works out whether any alarm is
        // enabled. For example, alarms [off, on, off] turn it true at i = 1. An empty list, or
        // alarmsEnabled already false, leaves it false.
        if (settings.alarmsEnabled) {
            for (int i = 0; i < settings.alarms.size(); i++) {
                if (atListOneAlarm || settings.getAlarm(i).enabled) {
                    atListOneAlarm = true;
                } else {
                    atListOneAlarm = false;
                }
            }
        } else {
            atListOneAlarm = false;
        }
        // The master alarm switch stays on only if it was on and at least one alarm is enabled.
        // This change is saved only when onPause runs.
        settings.alarmsEnabled = atListOneAlarm;
        Switch sSchedule = (Switch) view.findViewById(R.id.switch_alarms_on_off);
        sSchedule.setChecked(settings.alarmsEnabled);
        final LinearLayout linTimeSet0 = view.findViewById(R.id.linear_08_04);
        // The time block follows the corrected alarmsEnabled, so it is hidden when no alarm is
        // active even if the stored flag was on.
        if (settings.alarmsEnabled) {
            linTimeSet0.setVisibility(View.VISIBLE);
        } else {
            linTimeSet0.setVisibility(View.GONE);
        }
        sSchedule.setOnCheckedChangeListener(new ToggleLayoutListener(this, linTimeSet0));
        TextView tAlarms0 = (TextView) view.findViewById(R.id.text_link_to_setup_alarms);
        String messageAlarms = "";
        // The header line is added only when some alarm is active. Otherwise the text below is
        // built but never shown, because of the check at the end.
        if (atListOneAlarm) {
            messageAlarms = (getString(R.string.activnie_napominaniya) + "\n");
        }

        // Each enabled alarm adds a line numbered by its list position plus one, and disabled
        // alarms still use up a number. For example, index 2 with hour 7 and minute 5 becomes "3"
        // + srabotaet_v + " 07:05".
        for (int i = 0; i < settings.alarms.size(); i++) {
            if (settings.getAlarm(i).enabled) {
                String hour = (settings.getAlarm(i).hour < 10) ?
                        ("0" + settings.getAlarm(i).hour) :
                        ("" + settings.getAlarm(i).hour);
                String minutes = (settings.getAlarm(i).minute < 10) ?
                        ("0" + settings.getAlarm(i).minute) :
                        ("" + settings.getAlarm(i).minute);
                messageAlarms += ("" + (i + 1) + getString(R.string.srabotaet_v) + " " + hour + ":" + minutes + "\n");
            }
        }
        // The summary is placed above the text already in the view, with a blank line between
        // them, so the original link text stays at the bottom.
        if (atListOneAlarm)
            tAlarms0.setText(
                new StringBuilder().append(messageAlarms).append("\n").append(tAlarms0.getText()).toString()
            );
        tAlarms0.setOnClickListener(new ActivityActionClickListener(this));
        final TextView tAttent = (TextView) view.findViewById(R.id.text_attention_advert);
        // The note under the advert switch is picked from advertEnabled here. The switch's
        // listener gets the same TextView so it can change the note later.
        tAttent.setText(
                getResources().getString(
                        (settings.advertEnabled ? R.string.advert_on : R.string.advert_off))
        );
        Switch sAdv = (Switch) view.findViewById(R.id.switch_advert);
        sAdv.setChecked(settings.advertEnabled);
        sAdv.setOnCheckedChangeListener(new AdvertToggleListener(this, tAttent));

        final TextView tCount01 = (TextView) view.findViewById(R.id.count_lessons_01_digit);
        final TextView tCount02 = (TextView) view.findViewById(R.id.count_lessons_02_digit);
        final TextView tCount03 = (TextView) view.findViewById(R.id.count_lessons_03_digit);
        final TextView tCount04 = (TextView) view.findViewById(R.id.count_lessons_04_digit);
        final TextView tCount05 = (TextView) view.findViewById(R.id.count_lessons_05_digit);
        final TextView tCount06 = (TextView) view.findViewById(R.id.count_lessons_06_digit);
        // Each lesson counter view gets its own listener class, and the view is passed in so the
        // listener can update that view.
        tCount01.setOnClickListener(new ResetValueClickListener(this, tCount01));
        tCount02.setOnClickListener(new RefreshSetting1Listener(this, tCount02));
        tCount03.setOnClickListener(new RefreshSetting2Listener(this, tCount03));
        tCount04.setOnClickListener(new RefreshSetting3Listener(this, tCount04));
        tCount05.setOnClickListener(new RefreshSetting4Listener(this, tCount05));
        tCount06.setOnClickListener(new RefreshSetting5Listener(this, tCount06));

        Switch switchResetStats = (Switch) view.findViewById(R.id.switch_reset_stats);
        // The reset switch always starts off and is not read from settings; its only state is
        // resetStatsPending.
        switchResetStats.setChecked(false);
        switchResetStats.setOnCheckedChangeListener(new FragmentFlagCheckListener(this));

        final Switch sLess01 = (Switch) view.findViewById(R.id.switch_lessons_01);
        final Switch sLess02 = (Switch) view.findViewById(R.id.switch_lessons_02);
        final Switch sLess03 = (Switch) view.findViewById(R.id.switch_lessons_03);
        final Switch sLess04 = (Switch) view.findViewById(R.id.switch_lessons_04);
        final Switch sLess05 = (Switch) view.findViewById(R.id.switch_lessons_05);
        final Switch sLess06 = (Switch) view.findViewById(R.id.switch_lessons_06);
        final LinearLayout lNum01 = view.findViewById(R.id.line_count_iteration_01);
        final LinearLayout lNum02 = view.findViewById(R.id.line_count_iteration_02);
        final LinearLayout lNum03 = view.findViewById(R.id.line_count_iteration_03);
        final LinearLayout lNum04 = view.findViewById(R.id.line_count_iteration_04);
        final LinearLayout lNum05 = view.findViewById(R.id.line_count_iteration_05);
        final LinearLayout lNum06 = view.findViewById(R.id.line_count_iteration_06);

        // Lesson switches 01–06 map to exercise slots 0–5, so getExercise must have at least six
        // entries or this step fails.
        sLess01.setChecked(settings.getExercise(0).enabled);
        sLess02.setChecked(settings.getExercise(1).enabled);
        sLess03.setChecked(settings.getExercise(2).enabled);
        sLess04.setChecked(settings.getExercise(3).enabled);
        sLess05.setChecked(settings.getExercise(4).enabled);
        sLess06.setChecked(settings.getExercise(5).enabled);

        // Visibility comes from the switch state just loaded, because the listeners that would
        // otherwise manage it are attached only afterwards.
        if(sLess01.isChecked()) {
            lNum01.setVisibility(View.VISIBLE);
        } else {
            lNum01.setVisibility(View.GONE);
        }
        if(sLess02.isChecked()) {
            lNum02.setVisibility(View.VISIBLE);
        } else {
            lNum02.setVisibility(View.GONE);
        }
        if(sLess03.isChecked()) {
            lNum03.setVisibility(View.VISIBLE);
        } else {
            lNum03.setVisibility(View.GONE);
        }
        if(sLess04.isChecked()) {
            lNum04.setVisibility(View.VISIBLE);
        } else {
            lNum04.setVisibility(View.GONE);
        }
        if(sLess05.isChecked()) {
            lNum05.setVisibility(View.VISIBLE);
        } else {
            lNum05.setVisibility(View.GONE);
        }
        if(sLess06.isChecked()) {
            lNum06.setVisibility(View.VISIBLE);
        } else {
            lNum06.setVisibility(View.GONE);
        }

        // Each lesson switch gets a listener bound to its own row. The first three write slots 0,
        // 1 and 2 through setExerciseOn.
        sLess01.setOnCheckedChangeListener(new LessonOneToggleListener(this, lNum01));
        sLess02.setOnCheckedChangeListener(new LessonTwoToggleListener(this, lNum02));
        sLess03.setOnCheckedChangeListener(new LessonThreeToggleListener(this, lNum03));
        sLess04.setOnCheckedChangeListener(new LessonFourToggleListener(this, lNum04));
        sLess05.setOnCheckedChangeListener(new AlarmSwitchListener(this, lNum05));
        sLess06.setOnCheckedChangeListener(new ToggleGroupListener(this, lNum06));

        final Button btnMin01 = (Button) view.findViewById(R.id.button_lesson_01_minus);
        final Button btnPlu01 = (Button) view.findViewById(R.id.button_lesson_01_plus);
        final Button btnMin02 = (Button) view.findViewById(R.id.button_lesson_02_minus);
        final Button btnPlu02 = (Button) view.findViewById(R.id.button_lesson_02_plus);
        final Button btnMin03 = (Button) view.findViewById(R.id.button_lesson_03_minus);
        final Button btnPlu03 = (Button) view.findViewById(R.id.button_lesson_03_plus);
        final Button btnMin04 = (Button) view.findViewById(R.id.button_lesson_04_minus);
        final Button btnPlu04 = (Button) view.findViewById(R.id.button_lesson_04_plus);
        final Button btnMin05 = (Button) view.findViewById(R.id.button_lesson_05_minus);
        final Button btnPlu05 = (Button) view.findViewById(R.id.button_lesson_05_plus);
        final Button btnMin06 = (Button) view.findViewById(R.id.button_lesson_06_minus);
        final Button btnPlu06 = (Button) view.findViewById(R.id.button_lesson_06_plus);
        // These lookups use the same ids as tCount01–06 above, so the plus and minus buttons
        // update the same TextViews that have the counter click listeners.
        final TextView txView01 = (TextView) view.findViewById(R.id.count_lessons_01_digit);
        final TextView txView02 = (TextView) view.findViewById(R.id.count_lessons_02_digit);
        final TextView txView03 = (TextView) view.findViewById(R.id.count_lessons_03_digit);
        final TextView txView04 = (TextView) view.findViewById(R.id.count_lessons_04_digit);
        final TextView txView05 = (TextView) view.findViewById(R.id.count_lessons_05_digit);
        final TextView txView06 = (TextView) view.findViewById(R.id.count_lessons_06_digit);
        // Each counter starts as the stored iterationCount written as plain text.
        txView01.setText(settings.getExercise(0).iterationCount + "");
        txView02.setText(settings.getExercise(1).iterationCount + "");
        txView03.setText(settings.getExercise(2).iterationCount + "");
        txView04.setText(settings.getExercise(3).iterationCount + "");
        txView05.setText(settings.getExercise(4).iterationCount + "");
        txView06.setText(settings.getExercise(5).iterationCount + "");
        btnMin01.setOnClickListener(new DecrementValueClickListener(this, txView01));
        btnPlu01.setOnClickListener(new IncrementValueClickListener(this, txView01));
        btnMin02.setOnClickListener(new DecrementSecondValueClickListener(this, txView02));
        btnPlu02.setOnClickListener(new IncrementSecondValueClickListener(this, txView02));
        btnMin03.setOnClickListener(new DecrementSetting2Listener(this, txView03));
        btnPlu03.setOnClickListener(new IncrementSetting2Listener(this, txView03));
        btnMin04.setOnClickListener(new DecrementSetting3Listener(this, txView04));
        btnPlu04.setOnClickListener(new IncrementSetting3Listener(this, txView04));
        btnMin05.setOnClickListener(new DecrementSetting4Listener(this, txView05));
        btnPlu05.setOnClickListener(new Param4IncrementListener(this, txView05));
        btnMin06.setOnClickListener(new Param5DecrementListener(this, txView06));
        btnPlu06.setOnClickListener(new Param5IncrementListener(this, txView06));

        final LockableNestedScrollView nestedScroller =
                (LockableNestedScrollView) view.findViewById(R.id.nestedScroll);
        // Scrolling starts enabled. The touch listeners on the time buttons below get this
        // scroller as well as the time labels.
        nestedScroller.setScrollingEnabled(true);
        final Button btnHourMinus = (Button) view.findViewById(R.id.button_minus_hour);
        final Button btnMinuteMinus = (Button) view.findViewById(R.id.button_minus_minute);
        final Button btnHourPlus = (Button) view.findViewById(R.id.button_plus_hour);
        final Button btnMinutePlus = (Button) view.findViewById(R.id.button_plus_minute);
        final TextView txtHour = (TextView) view.findViewById(R.id.digit_hour);
        final TextView txtMinute = (TextView) view.findViewById(R.id.digit_minute);
        // The hour and minute labels start from settings.notifyMin before any button can change
        // them.
        showTime(txtHour, txtMinute);
        // Each time button gets both a click listener and a touch listener, and both receive the
        // two labels so they can redraw the time.
        btnHourMinus.setOnClickListener(new HourDownClickListener(this, txtHour, txtMinute));
        btnHourMinus.setOnTouchListener(new HourDownHoldListener(this, nestedScroller, txtHour, txtMinute));

        btnMinuteMinus.setOnClickListener(new MinuteDownClickListener(this, txtHour, txtMinute));
        btnMinuteMinus.setOnTouchListener(new AcceleratingDecrementTouchListener(this, nestedScroller, txtHour, txtMinute));

        btnHourPlus.setOnClickListener(new HourUpClickListener(this, txtHour, txtMinute));
        btnHourPlus.setOnTouchListener(new HourUpHoldListener(this, nestedScroller, txtHour, txtMinute));

        btnMinutePlus.setOnClickListener(new MinuteUpClickListener(this, txtHour, txtMinute));
        btnMinutePlus.setOnTouchListener(new HoldToZoomListener(this, nestedScroller, txtHour, txtMinute));
        return view;
    }

    /**
     * Splits notifyMin into whole hours and leftover minutes and zero-pads each to two digits. For
     * example, 545 becomes "09" and "05". No upper bound is applied to the hour.
     */
    public void showTime(TextView txtHour, TextView txtMinute) {
        int minutes = this.settings.notifyMin % 60;
        int hour = this.settings.notifyMin / 60;
        String format = "";
        format += ""+hour;
        String format1 = "";
        format1 += ""+minutes;
        if(minutes<10) {format1 = "0"+format1;}
        if(hour<10) {format = "0"+format;}
        txtHour.setText(format);
        txtMinute.setText(format1);
    }


}
