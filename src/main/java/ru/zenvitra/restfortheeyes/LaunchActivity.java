/*
 * Hosts every screen in one fragment container and switches among them from the bottom bar, the
 * lesson run and onResume. The show methods record a state constant, set orientation and bar, and,
 * only when their fragment is not yet visible, reapply the language, replace the container
 * (optionally animated) and play a sound through applyPanelSize. buildPageQueue turns the enabled
 * exercises into a fixed or shuffled queue that showPage walks by index up to a final screen.
 * currentState is saved, restored and replayed on resume, and the settings drive reminders and
 * daily alarms set through AlarmManager.
 */
package ru.zenvitra.restfortheeyes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import quote.QuoteProvider;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import app.alarm.AlarmSettingsFragment;
import app.alarm.AttentionFragment;
import app.alarm.FinalLessonFragment;
import app.alarm.HelpFragment;
import app.alarm.PrestartFragment;
import app.alarm.RelaxFragment;
import app.alarm.SettingsFragment;
import app.alarm.StatisticFragment;

import app.quarirex.AppSettings;
import app.quarirex.SoundPlayer;

import lesson.Lesson01Fragment;
import lesson.Lesson03Fragment;
import lesson.Lesson04Fragment;
import lesson.Lesson05Fragment;
import lesson.Lesson06Fragment;
import lesson.LessonHost;
import lesson.LessonTwoFragment;

import app.model.LessonProgress;

import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver01;
import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver02;
import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver03;
import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver04;
import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver05;
import ru.zenvitra.restfortheeyes.notify.NotifyBroadcastReceiver;

/**
 * The screen fragments are created once in onCreate and held in fields; the show methods call
 * isVisible on them, so none of those methods may run before onCreate.
 */
public class LaunchActivity extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;

    // screen states; STATE_NONE means that no state has been set yet
    private static final int STATE_NONE = 0;
    /**
     * The constants run from 1 to 14. onSaveInstanceState stores each one as its value minus one
     * and onRestoreInstanceState adds the one back, e.g. STATE_LESSON_03 (7) is saved as 6.
     */
    private static final int STATE_INITIAL = 1;
    private static final int STATE_BREAK = 2;
    private static final int STATE_BREAK_PAGE = 3;
    private static final int STATE_TIMER = 4;
    private static final int STATE_LESSON_01 = 5;
    private static final int STATE_LESSON_02 = 6;
    private static final int STATE_LESSON_03 = 7;
    private static final int STATE_LESSON_04 = 8;
    private static final int STATE_LESSON_05 = 9;
    private static final int STATE_LESSON_06 = 10;
    private static final int STATE_FINAL_LESSON = 11;
    private static final int STATE_STATS_TAB = 12;
    private static final int STATE_HISTORY = 13;
    private static final int STATE_ABOUT = 14;

    /**
     * Bundle key under which the saved screen number passes from onSaveInstanceState to
     * onRestoreInstanceState.
     */
    private static final String STATE_KEY = "state";

    /**
     * Lesson screens in the order they are shown. It is null until buildPageQueue runs, which
     * showPage triggers on demand, and its size is the index at which showPage switches to the
     * final screen.
     */
    public Vector<LessonHost> pageQueue;

    /**
     * Fresh progress objects made by buildPageQueue for each run of lessons: currentTimer with
     * every counter at zero, and schedules with one entry per exercise slot 0 to 5.
     */
    public LessonProgress currentTimer;
    public LessonProgress[] schedules;


    /**
     * Holds one of the STATE_ constants; the show methods and buildPageQueue write it, and
     * onResume and onSaveInstanceState read it.
     */
    public int currentState;

    public StatisticFragment homeFragment;
    public SettingsFragment historyFragment;
    public HelpFragment statsFragment;
    public RelaxFragment breakFragment;
    public PrestartFragment timerFragment;
    public FinalLessonFragment settingsFragment;

    public AlarmSettingsFragment aboutFragment;

    public BottomNavigationView bottomNavigation;

    public SoundPlayer layoutCalculator;

    public QuoteProvider quoteProvider;
    public AppSettings settings;

    /**
     * The transaction most recently begun by a show method; it is committed only when the target
     * fragment was not already visible.
     */
    public FragmentTransaction transaction;


    /**
     * Loaded once in onCreate from the same string array that getHelpText and onStop use to bound
     * settings.countHelpress.
     */
    public String[] helpTexts;


    /**
     * Shows aboutFragment with menu item 3 checked and records STATE_ABOUT, which onResume maps
     * back to this method.
     */
    public void showHistoryTab() {
        currentState = STATE_ABOUT;

        updateOrientation();

        bottomNavigation.setVisibility(View.VISIBLE);
        bottomNavigation.getMenu().getItem(3).setChecked(true);

        // initialize a new transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // When the fragment is already visible, the begun transaction is left uncommitted and no
        // sound plays, but the state, orientation, bar and checked item have still been updated.
        if (!aboutFragment.isVisible()) {
            if (settings.animationEnabled) {
                // The animations must be set before replace so that they apply to it.
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
            }

            // The language is reapplied before the fragment is attached, so the new screen's
            // resources resolve in the chosen locale.
            applyLocale();
            transaction.replace(R.id.fragment_container, aboutFragment);
            transaction.commit();
            // Code 0 plays the click sound at one sixth of the volume.
            applyPanelSize(0);
        }
    }


    /**
     * Shows historyFragment under menu item 3 and records STATE_HISTORY; the navigation listener
     * calls it for item 3, and onResume replays it.
     */
    public void showStatsTab() {
        currentState = STATE_HISTORY;

        updateOrientation();

        bottomNavigation.setVisibility(View.VISIBLE);
        bottomNavigation.getMenu().getItem(3).setChecked(true);

        // initialize a new transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        if (!historyFragment.isVisible()) {
            if (settings.animationEnabled) {
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
            }

            applyLocale();
            transaction.replace(R.id.fragment_container, historyFragment);
            transaction.commit();
            applyPanelSize(0);
        }
    }


    /**
     * Shows homeFragment under menu item 0 and records STATE_BREAK. onResume falls back to it for
     * a fresh start, for STATE_BREAK, and for STATE_FINAL_LESSON when no queue has been built.
     */
    public void showBreakTab() {
        currentState = STATE_BREAK;

        updateOrientation();

        bottomNavigation.setVisibility(View.VISIBLE);
        bottomNavigation.getMenu().getItem(0).setChecked(true);

        // initialize a new transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        if (!homeFragment.isVisible()) {
            if (settings.animationEnabled) {
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
            }

            applyLocale();
            transaction.replace(R.id.fragment_container, homeFragment);
            transaction.commit();
            applyPanelSize(0);
        }
    }

    /**
     * Returns the help text at settings.countHelpress. It first wraps the counter back to 1 once
     * it reaches the length of the helpress array, so the index stays in range; e.g. with 5 texts,
     * a counter of 5 becomes 1. onStop advances the counter, so each stop moves later reminders on
     * to the next text.
     */
    public String getHelpText() {
        String[] helpdress_stub = settings.activity.getResources().getStringArray(R.array.helpress);

        if (settings.countHelpress >= helpdress_stub.length) {
            settings.countHelpress = 1;
        }
        return helpTexts[settings.countHelpress];
    }

    /**
     * Formats exercise id's allTime, read as seconds, into days, hours and zero-padded minutes,
     * dropping the seconds. For 93784: 1 day leaves 7384, which gives 2 hours and leaves 184,
     * which gives 3 minutes. The result is the day line, a newline, then 2 with the short hour
     * word and 03 with the minute word.
     */
    public String formatTimeForItem(int id) {
        long time = settings.exercises.elementAt(id).allTime;

        long days = time / (24 * 3600);
        time = time % (24 * 3600);
        long hour = time / 3600;
        time %= 3600;
        long minutes = time / 60;

        String endDate = "";

        // Days and hours appear only when nonzero; minutes always appear.
        if (days > 0) {
            long absDays = Math.abs(days);
            long lastDigit = absDays % 10;

            // Picks one of three day-word forms by the last digits: 1, 21 or 101 take day1; 2 to 4
            // outside the teens, such as 22, take day2; 11 to 14, endings 5 to 9 and 0, such as 12
            // or 25, take day5.
            String dayWord;
            if (lastDigit == 1 && absDays % 100 != 11) {
                dayWord = getResources().getString(R.string.day1);
            } else if (lastDigit >= 2 && lastDigit <= 4 && ((absDays % 100 < 10) || (absDays % 100 >= 20))) {
                dayWord = getResources().getString(R.string.day2);
            } else {
                dayWord = getResources().getString(R.string.day5);
            }
            endDate += days + " " + dayWord;
            endDate += "\n";
        }

        if (hour > 0) {
            endDate += hour + " " + getResources().getString(R.string.hour_time_short) + " ";
        }

        if (minutes <= 9) {
            endDate += "0";
        }
        endDate += minutes + " " + getString(R.string.min_time);

        return endDate;
    }

    // plays the sound with the given id
    public void applyPanelSize(int oldState) {
        // The player is made on first use when the field is still null.
        if (layoutCalculator == null) {
            layoutCalculator = new SoundPlayer(this, settings);
        }

        // Codes 1 to 7 and 11 to 16 play at full volume, with 11 to 16 choosing downSounds[0] to
        // [5]; 400 plays badSound at half volume. Codes 8 to 10 and any other unlisted code play
        // nothing.
        switch (oldState) {
            case 0:
                layoutCalculator.playSound(layoutCalculator.clickSound, layoutCalculator.settings.volume / 6);
                break;
            case 1:
                layoutCalculator.playSound(layoutCalculator.eyeOpenSound, layoutCalculator.settings.volume);
                break;
            case 2:
                layoutCalculator.playSound(layoutCalculator.eyeCloseSound, layoutCalculator.settings.volume);
                break;
            case 3:
                layoutCalculator.playSound(layoutCalculator.lessonCompleteSound, layoutCalculator.settings.volume);
                break;
            case 4:
                layoutCalculator.playSound(layoutCalculator.morganieSound, layoutCalculator.settings.volume);
                break;
            case 5:
                layoutCalculator.playSound(layoutCalculator.morganieLiteSound, layoutCalculator.settings.volume);
                break;
            case 6:
                layoutCalculator.playSound(layoutCalculator.eyeCircleSound, layoutCalculator.settings.volume);
                break;
            case 7:
                layoutCalculator.playSound(layoutCalculator.lesson02StartSound, layoutCalculator.settings.volume);
                break;
            case 11:
                layoutCalculator.playSound(layoutCalculator.downSounds[0], layoutCalculator.settings.volume);
                break;
            case 12:
                layoutCalculator.playSound(layoutCalculator.downSounds[1], layoutCalculator.settings.volume);
                break;
            case 13:
                layoutCalculator.playSound(layoutCalculator.downSounds[2], layoutCalculator.settings.volume);
                break;
            case 14:
                layoutCalculator.playSound(layoutCalculator.downSounds[3], layoutCalculator.settings.volume);
                break;
            case 15:
                layoutCalculator.playSound(layoutCalculator.downSounds[4], layoutCalculator.settings.volume);
                break;
            case 16:
                layoutCalculator.playSound(layoutCalculator.downSounds[5], layoutCalculator.settings.volume);
                break;
            case 17:
                // Three quarters of the volume, cut to an int: a volume of 60 gives 45 and a
                // volume of 10 gives 7.
                layoutCalculator.playSound(layoutCalculator.afterLessonSound, (int) (layoutCalculator.settings.volume * 0.75f));
                break;
            case 400:
                layoutCalculator.playSound(layoutCalculator.badSound, layoutCalculator.settings.volume / 2);
                break;
            default:
                break;
        }
    }


    /**
     * Locks the screen to portrait when settings.orientationEnabled is set and otherwise follows
     * every sensor orientation. The show methods call it, so a settings change takes effect on the
     * next screen switch.
     */
    public void updateOrientation() {
        if (settings.orientationEnabled)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }


    /**
     * Shows the lesson at queue position number, or the final screen when number equals the queue
     * size, and returns whether a lesson path was taken. Valid numbers run from 0 to the queue
     * size; a larger one makes elementAt throw. With all exercises disabled the queue is empty,
     * and showPage(0) goes straight to the final screen.
     */
    public boolean showPage(int number) {
        // buildPageQueue itself calls showPage(0) before this call continues, so a resume at page
        // n with no queue first shows page 0 and then page n.
        if (pageQueue == null) {
            buildPageQueue();
        }

        // The final screen keeps the navigation bar and plays code 17, the after-lesson sound at
        // three quarters volume, instead of the click.
        if (number == pageQueue.size()) {
            currentState = STATE_FINAL_LESSON;
            updateOrientation();

            bottomNavigation.setVisibility(View.VISIBLE);
            bottomNavigation.getMenu().getItem(1).setChecked(true);

            // initialize a new transaction
            FragmentManager fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();

            if (!settingsFragment.isVisible()) {
                if (settings.animationEnabled) {
                    transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
                }

                applyLocale();
                transaction.replace(R.id.fragment_container, settingsFragment);
                transaction.commit();
                applyPanelSize(17);
            }

            return false;
        }


        // Lesson screens hide the navigation bar; item 1 is still checked so the bar is correct
        // when it returns.
        bottomNavigation.setVisibility(View.GONE);
        bottomNavigation.getMenu().getItem(1).setChecked(true);

        // initialize a new transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // Unlike the tab methods, currentState is set here only when the lesson is actually
        // attached, so reshowing a visible lesson leaves the state untouched.
        if (!pageQueue.elementAt(number).isVisible()) {
            if (settings.animationEnabled) {
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
            }

            applyLocale();
            transaction.replace(R.id.fragment_container, pageQueue.elementAt(number).asFragment());
            transaction.commit();

            bottomNavigation.getMenu().getItem(1).setChecked(true);


            // The state follows the queue position, not the lesson that sits there. After a
            // shuffle, position 1 may hold Lesson04Fragment yet record STATE_LESSON_02, and
            // onResume reshows position 1. If the queue was rebuilt and reshuffled in the
            // meantime, that position may hold a different lesson.
            switch (number) {
                case 0:
                    currentState = STATE_LESSON_01;
                    break;
                case 1:
                    currentState = STATE_LESSON_02;
                    break;
                case 2:
                    currentState = STATE_LESSON_03;
                    break;
                case 3:
                    currentState = STATE_LESSON_04;
                    break;
                case 4:
                    currentState = STATE_LESSON_05;
                    break;
                case 5:
                    currentState = STATE_LESSON_06;
                    break;
                default:
                    currentState = STATE_BREAK;
                    break;
            }

            applyPanelSize(0);
        }

        return true;
    }

    /**
     * @param type index of the vibration length: 25, 50, 100, 150 or 250 ms
     */
    public void vibrate(int type) {
        // Types outside 0 to 4 index past the array. Nothing happens when vibration is off in the
        // settings or the device reports no vibrator.
        if (settings.vibrationEnabled) {
            int[] duration = {25, 50, 100, 150, 250};

            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            // Vibrate for given time in ms
            if (v.hasVibrator()) {
                v.vibrate(duration[type]);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Settings must exist before super.onCreate, because super.onCreate restores saved
        // fragments through the factory below, which passes the settings to them.
        settings = new AppSettings(this);

        // A screen restored after the process was lost is made as the show methods make it, with
        // this activity and its settings.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                // A class without a (LaunchActivity, AppSettings) constructor falls back to the
                // default no-argument creation.
                try {
                    return loadFragmentClass(classLoader, className)
                            .getConstructor(LaunchActivity.class, AppSettings.class)
                            .newInstance(LaunchActivity.this, settings);
                } catch (ReflectiveOperationException e) {
                    return super.instantiate(classLoader, className);
                }
            }
        });
        super.onCreate(savedInstanceState);

        applyLocale();

        // The theme is chosen from the settings and applied before setContentView, so the layout
        // inflates with it.
        int style = R.style.Theme_RestForTheEyes;
        if (settings.blackThemeEnabled) {
            style = R.style.Theme_RestForTheEyesDark;
        }
        super.setTheme(style);

        layoutCalculator = new SoundPlayer(this, settings);
        quoteProvider = new QuoteProvider(settings.exercises);
        helpTexts = getResources().getStringArray(R.array.helpress);

        // hide the action bar
        getSupportActionBar().hide();

        // Keeps the display on for as long as this activity's window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        updateOrientation();

        setContentView(R.layout.activity_launch);

        // init bottom navigation
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The item's position in the menu picks its screen: 0 break, 1 exercises, 2 help,
                // 3 settings.
                if (item == bottomNavigation.getMenu().getItem(0)) {
                    showBreakTab();
                } else if (item == bottomNavigation.getMenu().getItem(1)) {
                    showTimerTab();
                } else if (item == bottomNavigation.getMenu().getItem(2)) {
                    showStatsPage();
                } else if (item == bottomNavigation.getMenu().getItem(3)) {
                    showStatsTab();
                }
                // Returning false leaves the selection to the show methods, each of which checks
                // its own item.
                return false;
            }
        });

        // initialize a new transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The screen fragments below are created once and reused by the show methods, which need
        // them non-null; the lesson fragments are instead rebuilt by buildPageQueue on each run.
        transaction = fragmentManager.beginTransaction();

        // initialize fragments
        homeFragment = new StatisticFragment(this, settings);
        historyFragment = new SettingsFragment(this, settings);
        statsFragment = new HelpFragment(this, settings);
        breakFragment = new RelaxFragment(this, settings);
        timerFragment = new PrestartFragment(this, settings);
        settingsFragment = new FinalLessonFragment(this, settings);
        aboutFragment = new AlarmSettingsFragment(this, settings);

        // Reminders and alarms are rescheduled each time the activity is created.
        scheduleNotification();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A saved number is the state constant minus one: 0 becomes STATE_INITIAL, 2 to 13 become
        // STATE_BREAK_PAGE to STATE_ABOUT, and 1 or any unknown value becomes STATE_BREAK. getInt
        // yields 0 when the key is absent, which restores STATE_INITIAL. onResume then replays the
        // restored state.
        int state = savedInstanceState.getInt(STATE_KEY);

        switch (state) {
            case 0:
                currentState = STATE_INITIAL;
                break;
            case 2:
                currentState = STATE_BREAK_PAGE;
                break;
            case 3:
                currentState = STATE_TIMER;
                break;
            case 4:
                currentState = STATE_LESSON_01;
                break;
            case 5:
                currentState = STATE_LESSON_02;
                break;
            case 6:
                currentState = STATE_LESSON_03;
                break;
            case 7:
                currentState = STATE_LESSON_04;
                break;
            case 8:
                currentState = STATE_LESSON_05;
                break;
            case 9:
                currentState = STATE_LESSON_06;
                break;
            case 10:
                currentState = STATE_FINAL_LESSON;
                break;
            case 11:
                currentState = STATE_STATS_TAB;
                break;
            case 12:
                currentState = STATE_HISTORY;
                break;
            case 13:
                currentState = STATE_ABOUT;
                break;
            default:
                currentState = STATE_BREAK;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recreates any helper that is null, so the screen logic below can use it.
        if (settings == null) {
            settings = new AppSettings(this);
        }

        if (layoutCalculator == null) {
            layoutCalculator = new SoundPlayer(this, settings);
        }

        if (quoteProvider == null) {
            quoteProvider = new QuoteProvider(settings.exercises);
        }


        // A fresh start with no saved state ends on the break tab.
        if (currentState == STATE_NONE) {
            currentState = STATE_BREAK;
        }

        // While attention mode is on and settings.pendingFlag is not set, a new AttentionFragment
        // fills the container without the bar, and the saved screen is not restored this time.
        if (settings.attentionEnabled && !settings.pendingFlag) {
            bottomNavigation.setVisibility(View.GONE);

            // initialize a new transaction
            FragmentManager fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();

            AttentionFragment attentionFragment = new AttentionFragment(this, settings);

            if (settings.animationEnabled) {
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
            }

            applyLocale();
            transaction.replace(R.id.fragment_container, attentionFragment);
            transaction.commit();

            return;
        }

        // Replays the state by calling the method that sets it: showTimerTab sets STATE_BREAK_PAGE
        // and showBreakPage sets STATE_TIMER, so each maps back to its own setter. STATE_LESSON_01
        // rebuilds the whole queue, which also resets lesson progress. STATE_INITIAL and unknown
        // values return without switching screens.
        switch (currentState) {
            case STATE_BREAK:
                break;
            case STATE_BREAK_PAGE:
                showTimerTab();
                return;
            case STATE_TIMER:
                showBreakPage();
                return;
            case STATE_LESSON_01:
                buildPageQueue();
                return;
            case STATE_LESSON_02:
                showPage(1);
                return;
            case STATE_LESSON_03:
                showPage(2);
                return;
            case STATE_LESSON_04:
                showPage(3);
                return;
            case STATE_LESSON_05:
                showPage(4);
                return;
            case STATE_LESSON_06:
                showPage(5);
                return;
            case STATE_FINAL_LESSON:
                // Without a queue there is no final position to show, so control falls through to
                // the break tab.
                if (pageQueue == null) {
                    break;
                }
                showPage(pageQueue.size());
                return;
            case STATE_STATS_TAB:
                showStatsPage();
                return;
            case STATE_HISTORY:
                showStatsTab();
                return;
            case STATE_ABOUT:
                showHistoryTab();
                return;
            default:
                return;
        }

        showBreakTab();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        int state;
        switch (currentState) {
            case STATE_INITIAL:
                state = 0;
                break;
            case STATE_BREAK:
                state = 1;
                break;
            case STATE_BREAK_PAGE:
                state = 2;
                break;
            case STATE_TIMER:
                state = 3;
                break;
            case STATE_LESSON_01:
                state = 4;
                break;
            case STATE_LESSON_02:
                state = 5;
                break;
            case STATE_LESSON_03:
                state = 6;
                break;
            case STATE_LESSON_04:
                state = 7;
                break;
            case STATE_LESSON_05:
                state = 8;
                break;
            case STATE_LESSON_06:
                state = 9;
                break;
            case STATE_FINAL_LESSON:
                state = 10;
                break;
            case STATE_STATS_TAB:
                state = 11;
                break;
            case STATE_HISTORY:
                state = 12;
                break;
            case STATE_ABOUT:
                state = 13;
                break;
            default:
                state = 1;
                break;
        }

        // Unknown states are saved as 1, which restores as STATE_BREAK.
        outState.putInt(STATE_KEY, state);
    }

    @Override
    public void onStop() {
        // Advances the help-text counter on each stop, wrapping it to 1 when it reaches the array
        // length (with 5 texts, 4 goes to 5 and then back to 1), and then persists the settings.
        if (settings != null) {
            settings.countHelpress += 1;
            String[] helpdress_stub = settings.activity.getResources().getStringArray(R.array.helpress);
            if (settings.countHelpress == helpdress_stub.length) {
                settings.countHelpress = 1;
            }
            settings.save();
        }

        super.onStop();
    }

    /**
     * Applies what the settings screen changes that this activity holds: language, orientation,
     * reminders and alarms. SettingsFragment calls it after saving.
     */
    public void applySettings() {
        applyLocale();
        updateOrientation();
        scheduleNotification();
    }

    public void applyLocale() {
        Locale locale;
        Configuration config;

        // Only RU selects Russian; every other language value selects English. The change applies
        // to the JVM default locale and to the base context's resource configuration, so later
        // string lookups and newly inflated fragments use that language.
        if (settings.language.equals("RU")) {
            locale = new Locale("ru");
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } else {
            locale = new Locale("en");
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public boolean scheduleNotification() {
        // With reminders off, only the alarms are scheduled; either way the result returned is
        // that of scheduleAlarms.
        if (!settings.notifyEnabled) {
            return scheduleAlarms();
        }

        // notifyMin minutes converted to milliseconds: 30 gives 1,800,000 ms from now.
        long futureInMillis = 60 * 1000 * settings.notifyMin;
        Intent notifyIntent = new Intent(this, NotifyBroadcastReceiver.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String helpText = "";

        if (settings.helpressEnabled) {
            helpText = getHelpText();
        }
        // An empty text is sent when help texts are turned off.
        notifyIntent.putExtra("TEXT", helpText);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Request code 10 is kept apart from the alarm codes 0 to 4, so this one-shot reminder
        // does not replace an alarm's pending intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast
                (this, 10, notifyIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);

        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + futureInMillis,
                pendingIntent);

        return scheduleAlarms();
    }

    /**
     * Schedules one daily repeating wake-up for each enabled alarm, each with its own receiver
     * class and a request code equal to its index. It returns false when alarms are off and true
     * otherwise. Only indexes 0 to 4 have a receiver, so the loop expects at most five alarms.
     */
    public boolean scheduleAlarms() {
        if (!settings.alarmsEnabled) {
            return false;
        }


        for (int i = 0; i < settings.alarms.size(); i++) {
            if (!settings.getAlarm(i).enabled) {
                continue;
            }

            Intent notifyIntent = null;

            if (i == 0) {
                notifyIntent = new Intent(this, AlarmBroadcastReceiver01.class);
            } else if (i == 1) {
                notifyIntent = new Intent(this, AlarmBroadcastReceiver02.class);
            } else if (i == 2) {
                notifyIntent = new Intent(this, AlarmBroadcastReceiver03.class);
            } else if (i == 3) {
                notifyIntent = new Intent(this, AlarmBroadcastReceiver04.class);
            } else if (i == 4) {
                notifyIntent = new Intent(this, AlarmBroadcastReceiver05.class);
            }

            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifyIntent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);

            String helpText = "";

            if (settings.helpressEnabled) {
                helpText = getHelpText();
            }
            notifyIntent.putExtra("TEXT", helpText);
            // NUMBER_NOTIFY carries the alarm's slot index to the receiver.
            notifyIntent.putExtra("NUMBER_NOTIFY", i);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, settings.getAlarm(i).hour);
            calendar.set(Calendar.MINUTE, settings.getAlarm(i).minute);
            calendar.set(Calendar.SECOND, 0);

            Calendar cNow = Calendar.getInstance();

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // Reusing the slot's request code with FLAG_UPDATE_CURRENT makes a reschedule update
            // that slot's pending intent instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast
                    (this, i, notifyIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            long calendarTime = calendar.getTimeInMillis();
            // A time already passed today moves to tomorrow: at 18:00, an alarm for 07:30 first
            // fires tomorrow at 07:30 and then every day.
            if (calendarTime < cNow.getTimeInMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                calendarTime = calendar.getTimeInMillis();
            }
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendarTime,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        return true;
    }

    /**
     * Starts a new run of exercises: resets progress, queues the enabled lessons in slot order 0
     * to 5, shuffles them unless settings.fixPoryadokEnabled is set, numbers them 1 to n in their
     * final order and shows the first.
     */
    public void buildPageQueue() {
        currentState = STATE_LESSON_01;

        currentTimer = new LessonProgress(true, 0, 0, 0, 0, 0, 0 , 0);
        schedules = new LessonProgress[6];

        // Each schedules entry takes its exercise's enabled flag and iterationCount, and every
        // other counter starts at zero.
        for (int i = 0; i < schedules.length; i++) {
            schedules[i] = new LessonProgress(
                    settings.getExercise(i).enabled, 0, settings.getExercise(i).iterationCount, 0, 0, 0, 0 , 0);
        }

        pageQueue = new Vector<>();

        if (settings.getExercise(0).enabled) {
            Lesson01Fragment lesson01Fragment = new Lesson01Fragment(this, settings);
            pageQueue.add(lesson01Fragment);
        }
        if (settings.getExercise(1).enabled) {
            LessonTwoFragment lesson02Fragment = new LessonTwoFragment(this, settings);
            pageQueue.add(lesson02Fragment);
        }
        if (settings.getExercise(2).enabled) {
            Lesson03Fragment lesson03Fragment = new Lesson03Fragment(this, settings);
            pageQueue.add(lesson03Fragment);
        }
        if (settings.getExercise(3).enabled) {
            Lesson04Fragment lesson04Fragment = new Lesson04Fragment(this, settings);
            pageQueue.add(lesson04Fragment);
        }
        if (settings.getExercise(4).enabled) {
            Lesson05Fragment lesson05Fragment = new Lesson05Fragment(this, settings);
            pageQueue.add(lesson05Fragment);
        }
        if (settings.getExercise(5).enabled) {
            Lesson06Fragment lesson06Fragment = new Lesson06Fragment(this, settings);
            pageQueue.add(lesson06Fragment);
        }


        if (!settings.fixPoryadokEnabled) {
            Collections.shuffle(pageQueue);
        }

        // number the lessons
        for (int i = 0; i < pageQueue.size(); i++) {
            // Numbers are assigned after the shuffle, so each lesson carries its place in this
            // run; e.g. a Lesson04Fragment shuffled to the front becomes lesson 1.
            pageQueue.elementAt(i).setLessonNumber(i + 1);
        }

        // Shows position 0, or the final screen at once when no exercise is enabled.
        showPage(0);
    }

    /**
     * Shows statsFragment under menu item 2 and records STATE_STATS_TAB; the navigation listener
     * calls it for item 2.
     */
    public void showStatsPage() {
        currentState = STATE_STATS_TAB;

        updateOrientation();

        bottomNavigation.setVisibility(View.VISIBLE);
        bottomNavigation.getMenu().getItem(2).setChecked(true);

        // initialize a new transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        if (!statsFragment.isVisible()) {
            if (settings.animationEnabled) {
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
            }

            applyLocale();
            transaction.replace(R.id.fragment_container, statsFragment);
            transaction.commit();
            applyPanelSize(0);
        }
    }

    /**
     * Shows timerFragment with the bar hidden and item 1 checked, recording STATE_BREAK_PAGE; the
     * navigation listener calls it for item 1.
     */
    public void showTimerTab() {
        currentState = STATE_BREAK_PAGE;

        updateOrientation();

        bottomNavigation.setVisibility(View.GONE);
        bottomNavigation.getMenu().getItem(1).setChecked(true);

        // initialize a new transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        if (!timerFragment.isVisible()) {
            if (settings.animationEnabled) {
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
            }

            applyLocale();
            transaction.replace(R.id.fragment_container, timerFragment);
            transaction.commit();
            applyPanelSize(0);
        }
    }

    /**
     * Shows breakFragment with the bar hidden, recording STATE_TIMER, which onResume maps back
     * here.
     */
    public void showBreakPage() {
        currentState = STATE_TIMER;

        updateOrientation();

        bottomNavigation.setVisibility(View.GONE);
        bottomNavigation.getMenu().getItem(1).setChecked(true);

        // initialize a new transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        if (!breakFragment.isVisible()) {
            if (settings.animationEnabled) {
                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
            }

            applyLocale();
            transaction.replace(R.id.fragment_container, breakFragment);
            transaction.commit();
            applyPanelSize(0);
        }
    }


    /**
     * Returns the shared settings, creating them on first use when the field is still null.
     */
    public AppSettings getSettings() {
        if (settings == null) {
            settings = new AppSettings(this);
        }
        return settings;
    }

    /**
     * Formats seconds as optional unpadded days, optional two-digit hours, two-digit minutes, a
     * newline and two-digit seconds. For 3725: 1 hour leaves 125, which gives 2 minutes and 5
     * seconds, producing 01, 02, a newline and 05, each followed by its unit word.
     */
    public String formatDuration(long time) {
        long days = time / (24*3600);
        time = time % (24*3600);
        long hour = time / 3600;
        time %= 3600;
        long minutes = time / 60;
        time %= 60;
        long seconds = time;

        String endDate = "";
        if (days > 0) {
            endDate += days + " " + getResources().getString(R.string.day_time) + " ";
        }

        if (hour > 0) {
            if (hour > 9) {
                endDate += hour;
            } else {
                endDate += "0" + hour;
            }
            endDate += " " + getResources().getString(R.string.hour_time) + " ";
        }

        if (minutes > 9) {
            endDate += minutes;
        } else {
            endDate += "0" + minutes;
        }
        endDate += " " + getString(R.string.min_time) + "\n";

        if (seconds > 9) {
            endDate += seconds;
        } else {
            endDate += "0" + seconds;
        }
        endDate += " " + getResources().getString(R.string.sec_time);
        return endDate;
    }

    @Override
    public void onDestroy() {
        // Saves the settings once more on destruction, after the save that onStop already made.
        if (settings != null) {
            settings.save();
        }
        super.onDestroy();
    }
}
