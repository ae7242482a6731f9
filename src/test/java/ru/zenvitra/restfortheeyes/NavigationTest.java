/*
 * Checks LaunchActivity's bottom navigation and how the shown screen survives recreation and a
 * lost process. Each test builds the activity through StartAndHomeTest.start(), taps items through
 * their views, drains the main looper and compares the fragment in fragment_container with the
 * activity's screen fields. The saved-state test calls onSaveInstanceState and
 * onRestoreInstanceState directly to pin down how currentState maps to the saved integer and back.
 */
package ru.zenvitra.restfortheeyes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.alarm.HelpFragment;
import app.alarm.SettingsFragment;
import app.alarm.StatisticFragment;
import lesson.LessonTwoFragment;

/** Jobs 3 (bottom navigation) and 14 (the screen kept across recreation), and the saved-state mapping. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static Fragment shown(LaunchActivity a) {
        // Whatever fragment now fills fragment_container, or null when there is none.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void tap(LaunchActivity a, int itemId) {
        // Clicks the item's own view inside the bar, the path a user's tap takes.
        a.bottomNavigation.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachItemOpensItsScreenAndChecksIt() {
        LaunchActivity a = StartAndHomeTest.start().get();
        int[] items = {R.id.nav_help, R.id.nav_settings, R.id.nav_statistics, R.id.nav_exercises};
        // index[i] is the menu position of items[i], and the screens array below follows the same
        // order, so the help item shows statsFragment and settings shows historyFragment.
        int[] index = {2, 3, 0, 1};
        for (int i = 0; i < items.length; i++) {
            tap(a, items[i]);
            // Rebuilt after every tap so the fields are read as they stand once that tap is
            // handled.
            Fragment[] screens = {a.statsFragment, a.historyFragment, a.homeFragment, a.timerFragment};
            assertSame(screens[i], shown(a));
            assertTrue(a.bottomNavigation.getMenu().getItem(index[i]).isChecked());
        }
        // the prestart page hides the bar; the other screens keep it
        assertEquals(View.GONE, a.bottomNavigation.getVisibility());
    }

    @Test
    public void recreationKeepsTheHelpScreen() {
        ActivityController<LaunchActivity> c = StartAndHomeTest.start();
        tap(c.get(), R.id.nav_help);
        // recreate() builds a new activity instance, so get() is called again before checking.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LaunchActivity b = c.get();
        assertSame(b.statsFragment, shown(b));
        assertTrue(b.bottomNavigation.getMenu().getItem(2).isChecked());
        assertEquals(View.VISIBLE, b.bottomNavigation.getVisibility());
    }

    @Test
    public void savedStateIsCurrentStateMinusOneAndRestoresBack() {
        LaunchActivity a = StartAndHomeTest.start().get();
        // Saving: states 1 to 14 are stored one lower (5 as 4); anything outside, such as -1, 0 or
        // 15, is stored as 1.
        for (int state = -1; state <= 15; state++) {
            a.currentState = state;
            Bundle out = new Bundle();
            a.onSaveInstanceState(out);
            assertEquals("state " + state, state >= 1 && state <= 14 ? state - 1 : 1, out.getInt("state"));
        }
        // Restoring: 0 to 13 come back one higher, so saving and restoring returns 1 to 14
        // unchanged, and any other saved value restores as 2.
        for (int saved = -1; saved <= 14; saved++) {
            Bundle in = new Bundle();
            in.putInt("state", saved);
            a.onRestoreInstanceState(in);
            assertEquals("saved " + saved, saved >= 0 && saved <= 13 ? saved + 1 : 2, a.currentState);
        }
    }

    @Test
    public void screensComeBackAfterTheProcessIsLost() {
        // help, the other apps, lesson 2 and the final screen: each saved as the system does before
        // it ends the process, then started again from what was saved; the other apps return to
        // settings, and the final screen, whose session is gone, to the statistics
        Class<?>[] after = {HelpFragment.class, SettingsFragment.class, LessonTwoFragment.class,
                StatisticFragment.class};
        for (int screen = 0; screen < 4; screen++) {
            ActivityController<LaunchActivity> c = StartAndHomeTest.start();
            LaunchActivity a = c.get();
            if (screen == 0) tap(a, R.id.nav_help);
            if (screen == 1) {
                // Marking the catalog loaded makes the other-apps button usable without any fetch.
                a.settings.appsLoaded = true;
                tap(a, R.id.nav_settings);
                a.findViewById(R.id.button_other_app).performClick();
            }
            if (screen == 2) {
                // With exercise 0 off, the rebuilt page queue leaves lesson 2's page as the screen
                // that is saved.
                a.settings.getExercise(0).enabled = false;
                a.buildPageQueue();
            }
            if (screen == 3) {
                // With every exercise off, the queue leads to the final screen, which after the
                // rebuild must give way to the statistics.
                for (int i = 0; i < 6; i++) a.settings.getExercise(i).enabled = false;
                a.buildPageQueue();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Bundle saved = new Bundle();
            // Saving while paused, stopping, then building a new controller from the bundle mimics
            // the process being ended: no old instance is reused.
            c.pause().saveInstanceState(saved).stop();
            LaunchActivity b = Robolectric.buildActivity(LaunchActivity.class).setup(saved).get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(after[screen], shown(b).getClass());
        }
    }
}
