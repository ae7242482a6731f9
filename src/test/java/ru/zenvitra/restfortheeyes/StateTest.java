/*
 * Checks that AppSettings survives destroying and rebuilding LaunchActivity through the
 * REST_FOR_EYES preferences, and checks the bounds of refreshPercent. It reuses the start and
 * prefs helpers of StartAndHomeTest, so both tests work on the same preference file.
 */
package ru.zenvitra.restfortheeyes;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.quarirex.AppSettings;

/** Job 15: settings kept across a restart and the eye-fatigue percent growing with time away; refreshPercent's bounds. */
@RunWith(RobolectricTestRunner.class)
public class StateTest {
    /**
     * One hour in milliseconds, the unit of last_time_run.
     */
    static final long HOUR = 3600_000L;

    @Test
    public void settingsSurviveARestartAndFatigueGrowsWhileAway() {
        ActivityController<LaunchActivity> c = StartAndHomeTest.start(
                "percent_eye_work", 30f, "last_time_run", System.currentTimeMillis());
        AppSettings s = c.get().settings;
        assertEquals(30f, s.percentEyeWork, 0.1f);
        s.volume = 33;
        s.fixPoryadokEnabled = false;
        s.setExerciseOn(2, false);
        s.setIterationCount(4, 120);
        s.notifyMin = 45;
        s.getAlarm(1).hour = 7;
        s.getExercise(5).allTime = 600;
        // The changed fields must be written during this pause, stop and destroy, because the next
        // activity reads them back from preferences.
        c.pause().stop().destroy();
        // twelve hours away
        StartAndHomeTest.prefs().edit().putLong("last_time_run", System.currentTimeMillis() - 12 * HOUR).commit();

        AppSettings t = Robolectric.buildActivity(LaunchActivity.class).setup().get().settings;
        assertEquals(33, t.volume);
        assertFalse(t.fixPoryadokEnabled);
        assertFalse(t.getExercise(2).enabled);
        assertTrue(t.getExercise(3).enabled);
        assertEquals(120, t.getExercise(4).iterationCount);
        assertEquals(45, t.notifyMin);
        assertEquals(7, t.getAlarm(1).hour);
        assertEquals(600, t.getExercise(5).allTime);
        assertFalse(t.attentionEnabled);
        // Twelve hours away add half of 100, so 30 becomes 80.
        assertEquals(80f, t.percentEyeWork, 0.1f);
    }

    @Test
    public void refreshPercentStaysWithin0And100() {
        AppSettings s = StartAndHomeTest.start().get().settings;
        long now = System.currentTimeMillis();
        // 90 plus 24 h gives 190, clamped to 100. 150 and -20 with no time away clamp to 100 and
        // 0. A lastTimeRun an hour in the future adds nothing, leaving 50. 10 plus 12 h gives 60.
        float[] start = {90f, 150f, -20f, 50f, 10f};
        long[] away = {24 * HOUR, 0, 0, -HOUR, 12 * HOUR};
        float[] result = {100f, 100f, 0f, 50f, 60f};
        for (int i = 0; i < start.length; i++) {
            s.percentEyeWork = start[i];
            s.lastTimeRun = now - away[i];
            assertEquals(result[i], s.refreshPercent(), 0.1f);
            assertEquals(result[i], s.percentEyeWork, 0.1f);
            assertEquals(result[i], StartAndHomeTest.prefs().getFloat("percent_eye_work", -1), 0.1f);
            // refreshPercent returns the value, stores it in the field and in preferences, and
            // moves lastTimeRun to the present.
            assertTrue(s.lastTimeRun >= now);
        }
    }
}
