/*
 * Runs each eye exercise page of LaunchActivity alone on Robolectric's clock and checks the time
 * and counters it records in three places: the exercise's LessonProgress, the activity's schedule
 * entry and its current timer, and after moving on, the saved preference. open() writes
 * preferences that turn on only the chosen exercises and skip attention and relax, builds the
 * activity and taps next on the prestart page. run() starts the exercise, lets five minutes of
 * virtual time pass and taps next to reach the final screen. Other tests pause and resume
 * mid-exercise to check what is kept.
 */
package ru.zenvitra.restfortheeyes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.alarm.FinalLessonFragment;
import app.model.LessonProgress;
import lesson.Lesson01Fragment;
import lesson.Lesson03Fragment;
import lesson.Lesson04Fragment;
import lesson.Lesson05Fragment;
import lesson.Lesson06Fragment;
import lesson.LessonTwoFragment;
import lesson.SequenceTimer;

/**
 * Job 5: each lesson, started alone from the prestart page, runs on its timers to its end, records
 * its time, run and counter, and its next button moves on. The lessons read the wall clock, so
 * their package is instrumented to follow Robolectric's clock. Default iteration counts,
 * millisecInSec 1000; the expected seconds follow from each lesson's ticks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"lesson"})
public class LessonsTest {
    private LaunchActivity a;
    private ActivityController<LaunchActivity> controller;

    private SharedPreferences prefs;

    /** Turns on the given exercises alone and opens the first one's page from the prestart page. */
    private ActivityController<LaunchActivity> open(Class<?> page, Integer... on) {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE);
        // Attention and relax are turned off so that next on the prestart page leads straight to
        // the first enabled exercise.
        SharedPreferences.Editor e = prefs.edit().putBoolean("attention", false).putBoolean("switch_use_relax", false);
        // Keys on0 to on5 enable exercises; Arrays.asList over the Integer varargs gives a
        // List<Integer>, so contains(j) matches the boxed index.
        for (int j = 0; j < 6; j++) e.putBoolean("on" + j, Arrays.asList(on).contains(j));
        e.commit();
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        a = controller.get();
        a.showTimerTab();
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.button_next).performClick();
        shadowOf(getMainLooper()).idle();
        // Fails early if the page queue put any other page first.
        assertEquals(page, a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        return controller;
    }

    /** Runs exercise i alone to its end, checks what it recorded, taps next; returns the exercise. */
    private LessonProgress run(int i, Class<?> page, String done, long seconds) {
        controller = open(page, i);
        Button next = a.findViewById(R.id.button_next);
        next.performClick();
        // While the exercise runs, its next button is disabled.
        assertFalse(next.isEnabled());
        // Five virtual minutes are longer than any lesson here (the longest, lesson 6, takes 137
        // s), so each run reaches its end inside this call.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(done, ((TextView) a.findViewById(R.id.text03)).getText().toString());
        assertTrue(next.isEnabled());
        LessonProgress ex = a.settings.getExercise(i);
        assertEquals(1, ex.exerciseCount);
        assertEquals(1, a.currentTimer.exerciseCount);
        assertEquals(seconds, ex.allTime);
        // The same seconds must appear in settings, in schedules[i] and in currentTimer, so all
        // three are updated together.
        assertEquals(seconds, a.schedules[i].allTime);
        assertEquals(seconds, a.currentTimer.allTime);
        next.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FinalLessonFragment);
        // The time reaches preferences only once next is tapped; the default of -1 makes a missing
        // key fail.
        assertEquals(seconds, prefs.getLong("all_time" + i, -1));
        return ex;
    }

    @Test
    public void lesson1ShutsTheEyesNineTimes() {
        // 2 ticks of 4 s a repeat: 9 * 8 = 72 s
        LessonProgress ex = run(0, Lesson01Fragment.class, "ГОТОВО!", 72);
        assertEquals(9, ex.closeCount);
        assertEquals(9, ex.morganieCount);
        assertEquals(9, a.currentTimer.closeCount);
        assertEquals(9, a.currentTimer.morganieCount);
    }

    @Test
    public void lesson2RotatesEightRounds() {
        // 83 ticks of 125 ms the first round, 82 each next: tick 82 + 7 * 82 = 656, 82 s
        LessonProgress ex = run(1, LessonTwoFragment.class, "ВСЁ!", 82);
        assertEquals(8, ex.movementCount);
        assertEquals(8, a.currentTimer.movementCount);
    }

    @Test
    public void lesson3DrawsSixEightsEachWay() {
        // 6 * 12 frames, a 10-tick pause, 6 * 12 frames of 250 ms: tick 153, 38 s
        LessonProgress ex = run(2, Lesson03Fragment.class, "СДЕЛАНО!", 38);
        assertEquals(12, ex.movementCount);
        assertEquals(12, a.currentTimer.movementCount);
    }

    @Test
    public void lesson3DrawsTheEightBackwardsInItsSecondPhase() {
        open(Lesson03Fragment.class, 2);
        // The setting is changed after the page opens but before next is tapped, so the run reads
        // it.
        a.settings.isZoomerEnabled = true;
        Lesson03Fragment page = (Lesson03Fragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        a.findViewById(R.id.button_next).performClick();
        SequenceTimer timer = (SequenceTimer) page.pendingTimer;
        ImageView image = a.findViewById(R.id.image_view);
        List<Integer> frames = new ArrayList<>();
        // Samples the image once per 250 ms tick, keeping only samples whose tick began with
        // animState at 2, until twelve are collected.
        while (frames.size() < 12) {
            boolean second = page.animState == 2;
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            if (second) frames.add(timer.Drawables.indexOf(image.getDrawable()));
        }
        // frames 2 to 13 of the eight, one a tick, each the one before the last
        for (int k = 1; k < frames.size(); k++) {
            // Frame indices come from the timer's Drawables list; e.g. 5, 4, 3, 2, 13, 12 passes.
            assertEquals(frames.toString(), frames.get(k - 1) == 2 ? 13 : frames.get(k - 1) - 1, (int) frames.get(k));
        }
    }

    @Test
    public void lesson4LooksUpDownThenLeftRight() {
        // 10 * 4 frames, a 10-tick pause, 10 * 4 frames of 250 ms: tick 89, 22 s
        LessonProgress ex = run(3, Lesson04Fragment.class, "КРУТО!", 22);
        assertEquals(20, ex.movementCount);
        assertEquals(20, a.currentTimer.movementCount);
    }

    @Test
    public void lesson5BlinksAHundredTimes() {
        // 2 ticks of 100 ms a blink: tick 199, 19 s
        LessonProgress ex = run(4, Lesson05Fragment.class, "ШИКАРНО!", 19);
        assertEquals(100, ex.morganieCount);
        assertEquals(100, a.currentTimer.morganieCount);
    }

    @Test
    public void finalScreenShowsTheSameResultsWhenResumedAgain() {
        run(4, Lesson05Fragment.class, "ШИКАРНО!", 19);
        // Fatigue is read once the final screen has shown, so a second decrease on resume would
        // differ by more than 0.01.
        float fatigue = a.settings.percentEyeWork;
        // back from the share or rate screen: the times are not zeroed, nor the fatigue lowered twice
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        // The shown lesson-5 time must still be the 19 s the run recorded.
        assertEquals(a.formatDuration(19), ((TextView) a.findViewById(R.id.lesson_05_sec)).getText().toString());
        assertEquals(fatigue, a.settings.percentEyeWork, 0.01f);
    }

    @Test
    public void lesson6MovesTheFingerEightRounds() {
        // 33 frames, 1 repeat, a 51-tick hold and 1 step of 200 ms a round: tick 8 * 86 - 1, 137 s
        LessonProgress ex = run(5, Lesson06Fragment.class, "СУПЕР!", 137);
        assertEquals(8, ex.accommodationCount);
        assertEquals(8, a.currentTimer.accommodationCount);
    }

    @Test
    public void lesson6StartsAgainFromTheFirstFrameAfterAPauseDuringItsHold() {
        // Lessons 5 and 6 on, lesson 5 skipped: a resume keeps lesson 6's page
        ActivityController<LaunchActivity> controller = open(Lesson05Fragment.class, 4, 5);
        // Skipping lesson 5 brings up lesson 6's page without running lesson 5.
        a.findViewById(R.id.button_skip).performClick();
        shadowOf(getMainLooper()).idle();
        Lesson06Fragment page = (Lesson06Fragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        a.findViewById(R.id.button_next).performClick();
        // 33 frames of 200 ms, then the 10 s hold: at 8 s all frames have been shown
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        // assertSame checks identity, so the resume must keep the very fragment instance rather
        // than build a new page.
        assertSame(page, a.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        a.findViewById(R.id.button_next).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("СУПЕР!", ((TextView) a.findViewById(R.id.text03)).getText().toString());
        // Started again from its first frame, the lesson still reaches its end with all eight
        // rounds counted.
        assertEquals(8, a.settings.getExercise(5).accommodationCount);
    }
}
