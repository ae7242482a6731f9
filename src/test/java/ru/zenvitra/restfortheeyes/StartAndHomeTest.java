/*
 * Checks the app's first start and its home screen under Robolectric. The static helpers prefs,
 * start, text and bitmap are also used by StateTest. start writes typed preference pairs into
 * REST_FOR_EYES with attention set to false, sets up LaunchActivity, idles the main looper and
 * returns the controller. Tests can then drive pause, resume, stop and destroy themselves. Several
 * tests change fields of the activity's settings directly, then run pause and resume so the home
 * screen shows the new values.
 */
package ru.zenvitra.restfortheeyes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.alarm.AttentionFragment;
import app.alarm.StatisticFragment;

/** Jobs 1 (start, attention notice) and 2 (home statistics), and the rules of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file and mode that SessionTest uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("REST_FOR_EYES", 0);
    }

    /** Starts LaunchActivity past the attention notice, with the given prefs (key, int/long/float). */
    static ActivityController<LaunchActivity> start(Object... kv) {
        SharedPreferences.Editor e = prefs().edit().putBoolean("attention", false);
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            // The value's boxed type picks the putter. Any type other than Integer or Long falls
            // to the Float cast and throws ClassCastException, so literals such as 2700L and 40f
            // must keep their suffixes.
            if (v instanceof Integer) e.putInt(k, (Integer) v);
            else if (v instanceof Long) e.putLong(k, (Long) v);
            else e.putFloat(k, (Float) v);
        }
        e.commit();
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Throws ClassCastException if the image holds a drawable other than BitmapDrawable.
     */
    static Bitmap bitmap(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void firstStartShowsAttentionUntilItsButtonOpensHome() {
        // The splash must start LaunchActivity and finish itself.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The new activity is built with the splash's own intent, as on a real first launch.
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LaunchActivity a = c.get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AttentionFragment);
        assertEquals(View.GONE, a.bottomNavigation.getVisibility());
        Button button = a.findViewById(R.id.button_next);
        // At 9.5 s the button is still disabled, with 1 left in its label. One more second passes
        // 10 s, which enables it and drops the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        assertFalse(button.isEnabled());
        assertEquals("Продолжить (1)", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals("Продолжить", button.getText().toString());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a.homeFragment, a.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(View.VISIBLE, a.bottomNavigation.getVisibility());
        assertTrue(a.bottomNavigation.getMenu().getItem(0).isChecked());
        assertFalse(prefs().getBoolean("attention", true));

        // A second launch reads the stored false flag and goes straight to StatisticFragment
        // instead of the notice.
        c.pause().stop().destroy();
        LaunchActivity b = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StatisticFragment);
        assertEquals(View.VISIBLE, b.bottomNavigation.getVisibility());
    }

    @Test
    public void homeShowsTotalsBarsCountersEyeAndTip() {
        // last_time_run is in milliseconds. Six hours before now lets the start-up refresh raise
        // percent_eye_work.
        long sixHoursAgo = System.currentTimeMillis() - 6 * 3600_000L;
        LaunchActivity a = start("all_time0", 2700L, "all_time1", 900L,
                "zazhmurivaniy0", 5, "zazhmurivaniy3", 7, "morganiy4", 250000, "akkomodacii5", 3500000,
                "percent_eye_work", 40f, "last_time_run", sixHoursAgo, "count_helpress", 2).get();

        // all_time0 is 2700 s, or 45 min, and all_time1 is 900 s, or 15 min. Their sum, 3600 s,
        // shows as 01 h 00 min, and exercises with no time show 00 min.
        assertEquals("01 h 00 min", text(a, R.id.timeView));
        assertEquals("45 min", text(a, R.id.text_0_0_time));
        assertEquals("15 min", text(a, R.id.text_0_1_time));
        assertEquals("00 min", text(a, R.id.text_1_2_time));
        // six bars of 100 x 12 dp (default graphics: Linux Arm has no native graphics, so pixels are not drawn)
        int[] bars = {R.id.image_0_0, R.id.image_0_1, R.id.image_0_2, R.id.image_1_0, R.id.image_1_1, R.id.image_1_2};
        // The expected sizes are in dp and are converted to pixels through the display density.
        float dp = a.getResources().getDisplayMetrics().density;
        for (int bar : bars) {
            assertEquals(Math.round(100 * dp), bitmap(a, bar).getWidth());
            assertEquals(Math.round(12 * dp), bitmap(a, bar).getHeight());
        }

        // zazhmurivaniy0 (5) plus zazhmurivaniy3 (7) gives 12. 250000 shows as 250k+, 3500000 as 3
        // kk+, and a zero total as dashes.
        assertEquals("12", text(a, R.id.text_count_3_1_1));
        assertEquals("250k+", text(a, R.id.text_count_3_1_2));
        assertEquals("3 kk+", text(a, R.id.text_count_3_2_1));
        assertEquals("-----", text(a, R.id.text_count_3_2_2));

        // six hours away add a quarter of a day's 100%: 40 -> 65; the eye is as wide as the screen
        assertEquals(65f, a.settings.percentEyeWork, 0.1f);
        // percentBackup keeps the stored value from before the refresh.
        assertEquals(40f, a.settings.percentBackup, 0.1f);
        Bitmap eye = bitmap(a, R.id.image_progress_eye);
        assertEquals(a.getWindowManager().getDefaultDisplay().getWidth(), eye.getWidth());
        assertEquals(a.getWindowManager().getDefaultDisplay().getHeight() / 3, eye.getHeight());

        // count_helpress 2 selects the tip at index 2 of the helpress array, and the tip panel is
        // shown.
        assertEquals(a.getResources().getStringArray(R.array.helpress)[2], text(a, R.id.chotkiy_sovet));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_helpress).getVisibility());
    }

    @Test
    public void homeTimeAndCounterFormats() {
        ActivityController<LaunchActivity> c = start();
        LaunchActivity a = c.get();
        TextView time = a.findViewById(R.id.timeView);
        // scaledDensity converts the text size from pixels back to sp.
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        // Under an hour the time text is 45 sp; once hours or days appear it drops to 28 sp. 90061
        // s is 1 day 1 h 1 min 1 s, and the seconds are not shown.
        long[] seconds = {59, 3659, 36600, 90061};
        String[] shown = {"00 min", "01 h 00 min", "10 h 10 min", "1 дн. 01 h 01 min"};
        float[] size = {45, 28, 28, 28};
        for (int i = 0; i < seconds.length; i++) {
            a.settings.getExercise(3).allTime = seconds[i];
            c.pause().resume();
            assertEquals(shown[i], time.getText().toString());
            assertEquals(size[i], time.getTextSize() / sp, 0.01f);
        }

        // Totals up to 100000 show in full. Above that they show in whole thousands with k+
        // (100001 gives 100k+, 1000000 gives 1000k+). Above a million they show in whole millions
        // with kk+, truncated rather than rounded, so 3999999 gives 3 kk+.
        int[] totals = {0, 1, 100000, 100001, 1000000, 1000001, 3999999};
        String[] counters = {"-----", "1", "100000", "100k+", "1000k+", "1 kk+", "3 kk+"};
        a.settings.getExercise(1).morganieCount = 7; // the suffix must not carry over to the next counter
        for (int i = 0; i < totals.length; i++) {
            // The total is split between exercises 0 and 5, so the counter must add both. For an
            // odd total the extra one goes to exercise 5.
            a.settings.getExercise(0).closeCount = totals[i] / 2;
            a.settings.getExercise(5).closeCount = totals[i] - totals[i] / 2;
            c.pause().resume();
            assertEquals(counters[i], text(a, R.id.text_count_3_1_1));
            assertEquals("7", text(a, R.id.text_count_3_1_2));
        }
    }

    @Test
    public void tipCounterWraps() {
        ActivityController<LaunchActivity> c = start();
        LaunchActivity a = c.get();
        String[] tips = a.getResources().getStringArray(R.array.helpress);
        // The last index is shown as is. An index equal to or past the length resets to 1, and
        // getHelpText stores that reset back into countHelpress.
        a.settings.countHelpress = tips.length - 1;
        assertEquals(tips[tips.length - 1], a.getHelpText());
        a.settings.countHelpress = tips.length;
        assertEquals(tips[1], a.getHelpText());
        assertEquals(1, a.settings.countHelpress);
        a.settings.countHelpress = tips.length + 3;
        assertEquals(tips[1], a.getHelpText());

        // each stop advances the counter and saves it; reaching the length wraps to 1, never to 0
        a.settings.countHelpress = tips.length - 2;
        c.pause().stop();
        assertEquals(tips.length - 1, prefs().getInt("count_helpress", -1));
        // The second stop moves the counter from tips.length - 1 to tips.length, which wraps to 1.
        c.restart().resume().pause().stop();
        assertEquals(1, prefs().getInt("count_helpress", -1));
    }
}
