/*
 * Exercises the help and settings screens of LaunchActivity through their widgets, checking the
 * AppSettings fields they drive and that those values survive a full rebuild of the activity. Each
 * test seeds the REST_FOR_EYES preferences, builds the activity with start() and switches tabs by
 * selecting bottom-bar items. The main looper is drained after every action, so click handlers and
 * fragment changes have run before anything is asserted. restart() destroys the activity and
 * builds a new one, so anything asserted afterwards must have been written to preferences.
 * Parallel arrays of view ids, setting getters and iteration bounds pair each control with what it
 * changes.
 */
package ru.zenvitra.restfortheeyes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.alarm.SettingsFragment;
import app.model.LessonProgress;
import app.quarirex.AppSettings;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

/** Jobs 7 (help) and 8 (settings), and the settings screen's rules. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndSettingsTest {
    /**
     * Kept so restart() can drive this same activity through pause, stop and destroy before
     * building its replacement.
     */
    private ActivityController<LaunchActivity> controller;
    private LaunchActivity a;

    /**
     * Same preferences file the app reads, so values written here before start() shape how the
     * activity comes up.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE);
    }

    @Before
    public void skipAttention() {
        // Clearing the attention flag before every test lets the activity open with its tabs
        // reachable; commit writes synchronously, so the value is in place before start().
        prefs().edit().putBoolean("attention", false).commit();
    }

    private void start() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        a = controller.get();
        idle();
    }

    private void restart() {
        // After a destroy and a fresh build only persisted state carries over, and the controller
        // field is replaced by the new one.
        controller.pause().stop().destroy();
        start();
    }

    private static void idle() {
        // Runs every task already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps bottom-bar item n (2 help, 3 settings) as the user would. */
    private void tab(int n) {
        // Goes through setSelectedItemId so the bar's selection listener runs as it would for a
        // real tap; n is a menu position, resolved to that item's id.
        a.bottomNavigation.setSelectedItemId(a.bottomNavigation.getMenu().getItem(n).getItemId());
        idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private boolean shown(int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Index i holds help item i + 1, so assertOnlyOpen(2) means the third item is open and -1
     * means none is.
     */
    private static final int[] HELP_TEXTS = {R.id.text_help_01, R.id.text_help_02, R.id.text_help_03,
            R.id.text_help_04, R.id.text_help_05, R.id.text_help_06, R.id.text_help_07, R.id.text_help_08,
            R.id.text_help_09, R.id.text_help_10, R.id.text_help_11, R.id.text_help_12};

    /**
     * Checks that exactly the item at index open is expanded; the document button follows the last
     * item, index 11, and must be hidden whenever that item is closed.
     */
    private void assertOnlyOpen(int open) {
        for (int i = 0; i < HELP_TEXTS.length; i++) {
            assertEquals("help item " + i, i == open, shown(HELP_TEXTS[i]));
        }
        assertEquals(open == 11, shown(R.id.button_doc_on_google_drive));
    }

    @Test
    public void helpOpensOneItemKeepsItAcrossRestartAndOpensTheDocument() {
        start();
        tab(2);
        assertOnlyOpen(-1);
        click(R.id.caption03);
        assertOnlyOpen(2);
        // Opening the twelfth caption while the third is open must close the third, so at most one
        // item is open at a time.
        click(R.id.caption12);
        assertOnlyOpen(11);
        click(R.id.button_doc_on_google_drive);
        // Robolectric records the started intent instead of launching it; it must be a view intent
        // carrying the document link.
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://drive.google.com/"));

        // The open item survives a full restart, and closing it and restarting again leaves
        // everything closed, so both opening and closing are persisted.
        restart();
        tab(2);
        assertOnlyOpen(11);
        click(R.id.caption12);
        assertOnlyOpen(-1);
        restart();
        tab(2);
        assertOnlyOpen(-1);
    }

    /** Each switch and the setting it drives: each must flip, be saved on leaving and be read back. */
    private interface Flag { boolean of(AppSettings s); }
    /**
     * SWITCH_IDS and SWITCH_FLAGS are index-aligned: switch i must flip the field read by flag i,
     * e.g. switch_random_lessons drives fixPoryadokEnabled and switch_timer drives notifyEnabled.
     */
    private static final int[] SWITCH_IDS = {R.id.switch_animation, R.id.switch_helpress,
            R.id.switch_black_theme, R.id.switch_lessons, R.id.switch_random_lessons, R.id.switch_vibration,
            R.id.switch_use_relax, R.id.switch_orientation, R.id.switch_show_pose, R.id.switch_zoomer_or_eye,
            R.id.switch_timer, R.id.switch_alarms_on_off, R.id.switch_advert, R.id.switch_reset_attention,
            R.id.switch_lessons_01, R.id.switch_lessons_02, R.id.switch_lessons_03,
            R.id.switch_lessons_04, R.id.switch_lessons_05, R.id.switch_lessons_06};
    private static final Flag[] SWITCH_FLAGS = {s -> s.animationEnabled, s -> s.helpressEnabled,
            s -> s.blackThemeEnabled, s -> s.lessonsEnabled, s -> s.fixPoryadokEnabled, s -> s.vibrationEnabled,
            s -> s.useRelaxEnabled, s -> s.orientationEnabled, s -> s.showPoseEnabled, s -> s.isZoomerEnabled,
            s -> s.notifyEnabled, s -> s.alarmsEnabled, s -> s.advertEnabled, s -> s.attentionEnabled,
            s -> s.getExercise(0).enabled, s -> s.getExercise(1).enabled, s -> s.getExercise(2).enabled,
            s -> s.getExercise(3).enabled, s -> s.getExercise(4).enabled, s -> s.getExercise(5).enabled};

    /**
     * PLUS, MINUS and COUNTS are index-aligned with exercise numbers 0 to 5 and with the rows of
     * ITERATIONS.
     */
    private static final int[] PLUS = {R.id.button_lesson_01_plus, R.id.button_lesson_02_plus,
            R.id.button_lesson_03_plus, R.id.button_lesson_04_plus, R.id.button_lesson_05_plus,
            R.id.button_lesson_06_plus};
    private static final int[] MINUS = {R.id.button_lesson_01_minus, R.id.button_lesson_02_minus,
            R.id.button_lesson_03_minus, R.id.button_lesson_04_minus, R.id.button_lesson_05_minus,
            R.id.button_lesson_06_minus};
    private static final int[] COUNTS = {R.id.count_lessons_01_digit, R.id.count_lessons_02_digit,
            R.id.count_lessons_03_digit, R.id.count_lessons_04_digit, R.id.count_lessons_05_digit,
            R.id.count_lessons_06_digit};
    /** Per exercise: default count, lowest, highest, step of the ± buttons. */
    private static final int[][] ITERATIONS = {{9, 4, 20, 1}, {8, 3, 20, 1}, {6, 3, 12, 1},
            {10, 3, 12, 1}, {100, 30, 200, 5}, {8, 5, 15, 1}};

    @Test
    public void settingsControlsChangeTheirSettingsAndKeepThemAcrossRestart() {
        start();
        tab(3);
        // Each starting value is recorded so the test holds whatever the defaults are, and so the
        // checks after restart can expect the flipped value.
        boolean[] before = new boolean[SWITCH_IDS.length];
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            before[i] = SWITCH_FLAGS[i].of(a.settings);
            click(SWITCH_IDS[i]);
            assertEquals("switch " + i, !before[i], SWITCH_FLAGS[i].of(a.settings));
        }
        for (int i = 0; i < 6; i++) {
            // Two pluses and one minus leave the count one step above its default: for exercise 4,
            // 100 + 5 + 5 − 5 = 105.
            click(PLUS[i]);
            click(PLUS[i]);
            click(MINUS[i]);
            int expected = ITERATIONS[i][0] + ITERATIONS[i][3];
            assertEquals(expected, a.settings.getExercise(i).iterationCount);
            assertEquals("" + expected, text(COUNTS[i]));
        }
        ((SeekBar) a.findViewById(R.id.seek_time_speed)).setProgress(20);
        // Progress 20 must give 1500 ms per second, which falls in the slow band (1051 to 1700)
        // that speedLabelBands pins down.
        assertEquals(1500, a.settings.millisecInSec);
        assertEquals("Exercise speed: slow", text(R.id.text_time_speed));
        ((SeekBar) a.findViewById(R.id.seek_volume)).setProgress(40);
        assertEquals(40, a.settings.volume);
        assertEquals("Sound volume (40%)", text(R.id.text_volume));
        // One hour, then one net minute, ending at 81 minutes means the time started at 20; the
        // display splits 81 into 01 and 21.
        click(R.id.button_plus_hour);
        click(R.id.button_plus_minute);
        click(R.id.button_plus_minute);
        click(R.id.button_minus_minute);
        assertEquals(81, a.settings.notifyMin);
        assertEquals("01:21", text(R.id.digit_hour) + ":" + text(R.id.digit_minute));
        assertEquals("English", text(R.id.switch_language));
        // The language switch sets RU and relabels itself at once, while the other labels stay
        // English until the screen is left.
        click(R.id.switch_language);
        assertEquals("RU", a.settings.language);
        assertEquals("Русский", text(R.id.switch_language));

        tab(2); // leaving the screen saves and applies the language
        tab(3);
        // Back on settings the volume label is in Russian, showing the language took effect on
        // leaving.
        assertEquals("Громкость звука (40%)", text(R.id.text_volume));
        restart();
        // After the restart every flipped switch, count, speed, volume, time and language must
        // have been read back from preferences.
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            assertEquals("kept switch " + i, !before[i], SWITCH_FLAGS[i].of(a.settings));
        }
        for (int i = 0; i < 6; i++) {
            assertEquals(ITERATIONS[i][0] + ITERATIONS[i][3], a.settings.getExercise(i).iterationCount);
        }
        assertEquals(1500, a.settings.millisecInSec);
        assertEquals(40, a.settings.volume);
        assertEquals(81, a.settings.notifyMin);
        assertEquals("RU", a.settings.language);
    }

    @Test
    public void resetSwitchZeroesTheStatisticsOnlyWhenLeavingWithItOn() {
        // Seeds non-zero statistics for all six exercises under the per-index keys the app reads.
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i < 6; i++) {
            e.putLong("all_time" + i, 600).putInt("zazhmurivaniy" + i, 1).putInt("morganiy" + i, 2)
                    .putInt("akkomodacii" + i, 3).putInt("dvizheniy" + i, 4).putInt("vypolneniy_uprazhneniya" + i, 5);
        }
        e.commit();
        start();
        tab(3);
        // Leaving settings with the reset switch off must keep the statistics; exercise 3 still
        // reports 600.
        tab(2);
        assertEquals(600, a.settings.getExercise(3).allTime);
        tab(3);
        // With the switch on, leaving through the help tab and restarting must zero every counter
        // of every exercise.
        click(R.id.switch_reset_stats);
        tab(2);
        restart();
        for (int i = 0; i < 6; i++) {
            LessonProgress p = a.settings.getExercise(i);
            assertEquals(0, p.allTime + p.closeCount + p.morganieCount + p.accommodationCount
                    + p.movementCount + p.exerciseCount);
        }
    }

    @Test
    public void speedLabelBands() {
        start();
        tab(3);
        SettingsFragment f = a.historyFragment;
        String p = "Exercise speed: ";
        // Values sit on each side of each band edge: 1701/1700 split very slow from slow,
        // 1051/1050 slow from normal, 901/900 normal from fast, 551/550 fast from very fast, and
        // below 500 the label has no word.
        int[] ms = {2000, 1701, 1700, 1051, 1050, 901, 900, 551, 550, 500, 499};
        String[] words = {"very slow", "very slow", "slow", "slow", "normal", "normal", "fast", "fast",
                "very fast", "very fast", ""};
        for (int i = 0; i < ms.length; i++) {
            assertEquals(p + words[i], f.speedLabel(ms[i]));
        }
    }

    @Test
    public void iterationAndReminderTimeWrapAtTheirBounds() {
        start();
        tab(3);
        for (int i = 0; i < 6; i++) {
            // Plus past high wraps to low and minus from low wraps to high; one more minus then
            // gives high minus step, e.g. 200 − 5 = 195 for exercise 4.
            int low = ITERATIONS[i][1], high = ITERATIONS[i][2], step = ITERATIONS[i][3];
            a.settings.setIterationCount(i, high);
            click(PLUS[i]);
            assertEquals("plus wraps " + i, low, a.settings.getExercise(i).iterationCount);
            click(MINUS[i]);
            assertEquals("minus wraps " + i, high, a.settings.getExercise(i).iterationCount);
            click(MINUS[i]);
            assertEquals(high - step, a.settings.getExercise(i).iterationCount);
            click(COUNTS[i]); // tapping the number restores the default
            assertEquals(ITERATIONS[i][0], a.settings.getExercise(i).iterationCount);
            assertEquals("" + ITERATIONS[i][0], text(COUNTS[i]));
        }
        // the reminder time stays within 00:20..23:59
        int[][] steps = {{1439, R.id.button_plus_minute, 20}, {20, R.id.button_minus_minute, 1439},
                {1400, R.id.button_plus_hour, 20}, {79, R.id.button_minus_hour, 1439},
                {80, R.id.button_minus_hour, 20}, {1379, R.id.button_plus_hour, 1439}};
        // Each row is start minutes, button, expected minutes: 1400 plus an hour would pass 1439,
        // so it wraps to 20; 79 minus an hour would drop below 20, so it wraps to 1439; 80 minus
        // an hour lands exactly on 20.
        for (int[] s : steps) {
            a.settings.notifyMin = s[0];
            click(s[1]);
            assertEquals("from " + s[0], s[2], a.settings.notifyMin);
        }
        // The last row leaves 1439, so the display must read the upper bound.
        assertEquals("23:59", text(R.id.digit_hour) + ":" + text(R.id.digit_minute));
    }

    /** Presses button for the given repeats of 200 ms and ends the gesture with end (up or cancel). */
    private void hold(int id, int repeats, int end) {
        View button = a.findViewById(id);
        // Calls the view's touch listener directly with synthetic events instead of dispatching
        // them through the view hierarchy.
        View.OnTouchListener touch = shadowOf(button).getOnTouchListener();
        touch.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // idleFor advances the paused main looper's clock and runs each repeat callback due within
        // repeats × 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200L * repeats));
        touch.onTouch(button, MotionEvent.obtain(0, 0, end, 0, 0, 0));
    }

    @Test
    public void heldTimeButtonsStopOnReleaseOrCancelAndStartAgainWithAStepOfOne() {
        start();
        tab(3);
        LockableNestedScrollView scroll = a.findViewById(R.id.nestedScroll);
        // a long hold on a minute button speeds its step up; the next short hold steps by one again
        int[][] minutes = {{R.id.button_plus_minute, 1}, {R.id.button_minus_minute, -1}};
        for (int[] m : minutes) {
            // From 700, thirty held repeats must move the time by more than 60 minutes, more than
            // thirty one-minute steps could give, so the step must have grown.
            a.settings.notifyMin = 700;
            hold(m[0], 30, MotionEvent.ACTION_UP);
            assertTrue(Math.abs(a.settings.notifyMin - 700) > 60);
            a.settings.notifyMin = 700;
            // A one-repeat hold right after must move exactly one minute, so releasing resets the
            // speed-up.
            hold(m[0], 1, MotionEvent.ACTION_UP);
            assertEquals(700 + m[1], a.settings.notifyMin);
        }
        // a cancelled hold stops repeating and lets the page scroll again
        int[][] all = {{R.id.button_plus_hour, 60}, {R.id.button_minus_hour, -60},
                {R.id.button_plus_minute, 1}, {R.id.button_minus_minute, -1}};
        for (int[] b : all) {
            a.settings.notifyMin = 700;
            // A cancel must re-enable page scrolling and stop the repeats: two seconds later the
            // time has moved by one step only, e.g. 700 to 760 for the plus-hour button.
            hold(b[0], 1, MotionEvent.ACTION_CANCEL);
            assertTrue(scroll.scrollingEnabled);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(700 + b[1], a.settings.notifyMin);
        }
    }
}
