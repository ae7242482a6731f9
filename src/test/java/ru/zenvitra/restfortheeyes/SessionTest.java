/*
 * Drives LaunchActivity under Robolectric through a whole exercise session. Each test seeds the
 * REST_FOR_EYES preferences and builds the activity with start, then clicks views with tap and
 * reads back the shown fragment and texts through page and text. Every tap idles the main looper,
 * so fragment transactions and posted work finish before the next assertion; tests that need time
 * to pass use idleFor on the same looper. All helpers share the activity in field a, so start must
 * run before any of them.
 */
package ru.zenvitra.restfortheeyes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.alarm.FinalLessonFragment;
import app.alarm.PrestartFragment;
import app.alarm.RelaxFragment;
import lesson.Lesson01Fragment;
import lesson.Lesson03Fragment;
import lesson.Lesson04Fragment;
import lesson.Lesson05Fragment;
import lesson.Lesson06Fragment;
import lesson.LessonHost;
import lesson.LessonTwoFragment;

/**
 * Job 4 (a session: prestart, relax, the lessons, the final screen, cancel), job 6 (the final
 * screen) and the time formats. The lessons read the wall clock, so their package is instrumented
 * to follow Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"lesson"})
public class SessionTest {
    // Replaced on each start call and read by every helper, so it is null until start has run.
    private LaunchActivity a;

    /** Starts the app past the attention notice with the given preferences (key, value, ...). */
    private void start(Object... prefs) {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE).edit().putBoolean("attention", false);
        for (int i = 0; i < prefs.length; i += 2) {
            if (prefs[i + 1] instanceof Boolean) e.putBoolean((String) prefs[i], (Boolean) prefs[i + 1]);
            else e.putString((String) prefs[i], (String) prefs[i + 1]);
        }
        // commit writes synchronously, so the activity built on the next line already sees the
        // values when it is set up.
        e.commit();
        a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the first page is in the
        // container before the test looks.
        shadowOf(getMainLooper()).idle();
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // Gives the fragment now in the container, or null if none has been added.
    private Fragment page() {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sessionLeadsThroughRelaxAndTheEnabledLessonsInOrder() {
        start(); // relax, the fixed order and all six lessons are on by default
        tap(R.id.nav_exercises);
        assertTrue(page() instanceof PrestartFragment);
        assertEquals(View.GONE, a.bottomNavigation.getVisibility());
        tap(R.id.button_next);
        assertTrue(page() instanceof RelaxFragment);
        tap(R.id.button_next);
        Class<?>[] order = {Lesson01Fragment.class, LessonTwoFragment.class, Lesson03Fragment.class,
                Lesson04Fragment.class, Lesson05Fragment.class, Lesson06Fragment.class};
        // Each skip must advance exactly one page. The caption number counts from 1 in session
        // order, so lesson k shows "k+1. ".
        for (int k = 0; k < order.length; k++) {
            assertEquals(order[k], page().getClass());
            assertTrue(text(R.id.caption_lesson).startsWith((k + 1) + ". "));
            tap(R.id.button_skip);
        }
        assertTrue(page() instanceof FinalLessonFragment);
        assertEquals(View.VISIBLE, a.bottomNavigation.getVisibility());
        // Only skips ran, so exerciseCount on currentTimer must stay 0.
        assertEquals(0, a.currentTimer.exerciseCount);

        // Cancel is checked from two pages: first the prestart page, then the relax page after
        // button_next. Both must return to the same homeFragment instance.
        tap(R.id.nav_exercises);
        tap(R.id.button_cancel);
        assertSame(a.homeFragment, page());
        tap(R.id.nav_exercises);
        tap(R.id.button_next);
        tap(R.id.button_cancel);
        assertSame(a.homeFragment, page());
    }

    @Test
    public void withoutTheFixedOrderTheLessonsAreShuffled() {
        // The on keys count from 0, so on2 turns off the third lesson. That is why
        // Lesson03Fragment is missing from enabled. With relax off, button_next leads straight to
        // a lesson.
        start("switch_fix_poryadok", false, "switch_use_relax", false, "on2", false);
        tap(R.id.nav_exercises);
        tap(R.id.button_next);
        Set<Class<?>> enabled = Set.of(Lesson01Fragment.class, LessonTwoFragment.class,
                Lesson04Fragment.class, Lesson05Fragment.class, Lesson06Fragment.class);
        Set<List<Class<?>>> orders = new HashSet<>();
        // If the shuffle is uniform over the 120 orders of five lessons, the chance that all
        // twenty draws match is (1/120)^19. The last assertion can still fail by chance, but only
        // that rarely.
        for (int n = 0; n < 20; n++) {
            if (n > 0) {
                // Builds a new order without leaving the session. The idle lets the container
                // switch to the new first entry before the identity check.
                a.buildPageQueue();
                shadowOf(getMainLooper()).idle();
            }
            assertSame(a.pageQueue.get(0), page());
            assertTrue(text(R.id.caption_lesson).startsWith("1. "));
            List<Class<?>> queue = new ArrayList<>();
            for (LessonHost host : a.pageQueue) queue.add(host.getClass());
            assertEquals(5, queue.size());
            assertEquals(enabled, new HashSet<>(queue));
            orders.add(queue);
        }
        assertTrue(orders.size() > 1);
    }

    @Test
    public void finalScreenShowsTheSession() {
        // With relax off and on1, on2 and on4 false, the lessons at indices 0, 3 and 5 remain.
        start("switch_use_relax", false, "on1", false, "on2", false, "on4", false);
        tap(R.id.nav_exercises);
        tap(R.id.button_next);
        for (int k = 0; k < 3; k++) { // lessons 1, 4 and 6 run to their ends: 72, 22 and 137 s
            tap(R.id.button_next);
            // Five minutes is more than the longest of the three runs, 137 s, so each lesson
            // reaches its end before the next tap.
            shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
            tap(R.id.button_next);
        }
        assertTrue(page() instanceof FinalLessonFragment);
        // The session total is 72 + 22 + 137 = 231 s, which is 3 min 51 s.
        assertEquals("03 min 51 sec", text(R.id.timeView));
        // Per-lesson times: 72 s splits into 01 min and 12 sec, and 137 s into 02 min and 17 sec.
        // The lesson that did not run shows zeros.
        assertEquals("01 min\n12 sec", text(R.id.lesson_01_sec));
        assertEquals("00 min\n00 sec", text(R.id.lesson_02_sec));
        assertEquals("00 min\n22 sec", text(R.id.lesson_04_sec));
        assertEquals("02 min\n17 sec", text(R.id.lesson_06_sec));
        assertEquals("9", text(R.id.lesson_01_count));
        assertEquals("8", text(R.id.lesson_02_count));
        assertEquals("6", text(R.id.lesson_03_count));
        assertEquals("10", text(R.id.lesson_04_count));
        assertEquals("100", text(R.id.lesson_05_count));
        assertEquals("8", text(R.id.lesson_06_count));
        assertEquals("9", text(R.id.btn_01)); // eyes shut
        assertEquals("9", text(R.id.btn_02)); // blinks
        assertEquals("8", text(R.id.btn_03)); // near and far
        assertEquals("20", text(R.id.btn_04)); // movements

        int[] palming = {R.id.text_palming_lesson, R.id.image_palming};
        int[] counters = {R.id.text_palming_on, R.id.layout_count_stat};
        // The two groups alternate. At k = 0 the counters show and the palming views are hidden. A
        // tap on text_palming_on swaps them, and a tap on text_palming_lesson swaps back, so three
        // rounds check both directions and the return.
        for (int k = 0; k < 3; k++) {
            for (int id : palming) assertEquals(k % 2 == 1, a.findViewById(id).getVisibility() == View.VISIBLE);
            for (int id : counters) assertEquals(k % 2 == 0, a.findViewById(id).getVisibility() == View.VISIBLE);
            tap(k % 2 == 0 ? R.id.text_palming_on : R.id.text_palming_lesson);
        }

        // Rating opens app_link with ACTION_VIEW. Sharing starts a chooser that wraps an
        // ACTION_SEND plain-text intent whose text ends with the same link.
        String link = a.getString(R.string.app_link);
        tap(R.id.button_reviews);
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());
        tap(R.id.button_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    @Test
    public void formatDurationPadsMinutesAndSecondsAndShowsHoursAndDaysOnlyWhenSet() {
        start();
        // Seconds split into days, hours, minutes and seconds, for example 3725 = 1 h 2 min 5 s
        // and 90061 = 1 d 1 h 1 min 1 s. Minutes and seconds always appear, padded to two digits.
        // Hours appear only when nonzero: 86400 gives "1 d" with no h part. Days are not padded.
        assertEquals("00 min\n00 sec", a.formatDuration(0));
        assertEquals("01 min\n05 sec", a.formatDuration(65));
        assertEquals("01 h 02 min\n05 sec", a.formatDuration(3725));
        assertEquals("10 h 10 min\n10 sec", a.formatDuration(36610));
        assertEquals("1 d 00 min\n00 sec", a.formatDuration(86400));
        assertEquals("1 d 01 h 01 min\n01 sec", a.formatDuration(90061));
    }

    @Test
    public void formatTimeForItemDropsSecondsAndPicksTheDayPlural() {
        // RU selects the Russian strings whose day plurals are checked below.
        start("language", "RU");
        Object[][] cases = {{59L, "00 мин"}, {7500L, "2 ч 05 мин"}, {90061L, "1 день\n1 ч 01 мин"},
                {1L, "1 день"}, {21L, "21 день"}, {101L, "101 день"}, {2L, "2 дня"}, {22L, "22 дня"},
                {34L, "34 дня"}, {5L, "5 дней"}, {11L, "11 дней"}, {12L, "12 дней"}, {14L, "14 дней"},
                {20L, "20 дней"}, {25L, "25 дней"}, {111L, "111 дней"}};
        for (int k = 0; k < cases.length; k++) {
            long value = (Long) cases[k][0];
            // The first three cases are seconds. The rest are whole days, so they are multiplied
            // by 86400 and, having no hours or minutes, end with a line "00 мин". The cases trace
            // the plural rule. Numbers ending in 1 but not 11 take the first form (1, 21, 101).
            // Numbers ending in 2 to 4 but not 12 to 14 take the second form (2, 22, 34). All
            // others take the third form (5, 11, 12, 14, 20, 25, 111).
            a.settings.getExercise(3).allTime = k < 3 ? value : value * 86400; // seconds, then whole days
            assertEquals(k < 3 ? cases[k][1] : cases[k][1] + "\n00 мин", a.formatTimeForItem(3));
        }
    }
}
