/*
 * Robolectric tests of the alarm features through LaunchActivity's UI and the "REST_FOR_EYES"
 * preferences: the keypad flow for daily alarms, the digit-enable rules, the interval reminder and
 * the five daily receivers. Helpers click a view and then idle the main looper, so posted work
 * finishes before any check. scheduledFor filters ShadowAlarmManager's list by the receiver class
 * in each pending intent, and fire sends those alarms. postedText reads a notification's big text
 * by id, returning null when nothing was posted.
 */
package ru.zenvitra.restfortheeyes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import app.alarm.AlarmSettingsFragment;
import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver01;
import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver02;
import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver03;
import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver04;
import ru.zenvitra.restfortheeyes.notify.AlarmBroadcastReceiver05;
import ru.zenvitra.restfortheeyes.notify.NotifyBroadcastReceiver;

/** Jobs 9 (alarms screen), 10 (interval reminder), 11 (daily alarm receivers) and the keypad's digit rules. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private ActivityController<LaunchActivity> controller;
    private LaunchActivity a;
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE);
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Runs before every test's start, so each activity is created with attention off.
     */
    @Before
    public void skipAttention() {
        prefs.edit().putBoolean("attention", false).commit();
    }

    private void start() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        a = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after each click lets fragment transactions and posted work complete before the
     * caller checks anything.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void openSettings() {
        // Menu item 3 opens settings; leaveSettings selects item 2 to move away again.
        a.bottomNavigation.setSelectedItemId(a.bottomNavigation.getMenu().getItem(3).getItemId());
        idle();
    }

    /** Scheduled alarms whose pending intent goes to the given receiver. */
    private List<ScheduledAlarm> scheduledFor(Class<?> receiver) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Every scheduled intent must name a component, otherwise getComponent returns null
            // and this line throws.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    private ScheduledAlarm only(Class<?> receiver) {
        List<ScheduledAlarm> found = scheduledFor(receiver);
        // The message is the receiver's simple name, so a failure says which receiver had zero or
        // several alarms.
        assertEquals(receiver.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    /** Fires every alarm now scheduled for the receiver, as the system would at its time. */
    private void fire(Class<?> receiver) {
        for (ScheduledAlarm alarm : scheduledFor(receiver)) {
            // Sends the alarm's pending intent now, whatever its trigger time.
            alarms.fireAlarm(alarm);
        }
        idle();
    }

    private void leaveSettings() {
        a.bottomNavigation.setSelectedItemId(a.bottomNavigation.getMenu().getItem(2).getItemId());
        idle(); // leaving settings saves and applies them
    }

    private String postedText(int id) {
        Notification n = shadowOf(notifications).getNotification(id);
        // A posted notification without big text makes toString throw rather than return null.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
    }

    @Test
    public void keypadSetsADailyAlarmAndTheRowSwitchTurnsItOff() {
        start();
        openSettings();
        // The master alarms switch goes first; the link then opens the alarm screen, held as
        // aboutFragment.
        click(R.id.switch_alarms_on_off);
        click(R.id.text_link_to_setup_alarms);
        assertTrue(a.aboutFragment.isVisible());
        // "--" is what the hour field shows for an alarm that is off.
        assertEquals("--", text(R.id.alarm_01_hour));

        click(R.id.switch_alarm01);
        click(R.id.alarm_01_hour);
        assertEquals(View.VISIBLE, a.findViewById(R.id.keyboard_panel).getVisibility());
        // Keys 0, 7, 3, 0 give hour 07 and minute 30; the fourth digit completes the time and
        // hides the keypad.
        for (int key : new int[] {R.id.num_0, R.id.num_7, R.id.num_3, R.id.num_0}) {
            click(key);
        }
        assertEquals(View.GONE, a.findViewById(R.id.keyboard_panel).getVisibility());
        assertEquals("07:30", text(R.id.alarm_01_hour) + ":" + text(R.id.alarm_01_min));
        assertEquals("Alarm set", ShadowToast.getTextOfLatestToast());
        assertEquals(7, prefs.getInt("alarmsHour0", -1));
        assertEquals(30, prefs.getInt("alarmsMin0", -1));
        assertTrue(prefs.getBoolean("alarmsOn0", false));
        // Exactly one alarm for receiver 01, repeating once a day.
        ScheduledAlarm daily = only(AlarmBroadcastReceiver01.class);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        long now = Calendar.getInstance().getTimeInMillis(); // the next 07:30 from now
        // The trigger must fall within the next day from now, with one second of slack for the
        // time taken since scheduling.
        assertTrue(daily.getTriggerAtMs() > now - 1000 && daily.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        fire(AlarmBroadcastReceiver01.class);
        // Id 100 is the first daily alarm's notification, matching 100 + i below.
        assertNotNull(postedText(100));

        notifications.cancelAll();
        click(R.id.switch_alarm01);
        assertFalse(a.settings.getAlarm(0).enabled);
        assertFalse(prefs.getBoolean("alarmsOn0", true));
        assertEquals("--", text(R.id.alarm_01_hour));
        // Turning the row off must clear both the in-memory alarm and the stored flag; firing
        // whatever is still scheduled then posts nothing.
        fire(AlarmBroadcastReceiver01.class);
        assertNull(postedText(100));
    }

    @Test
    public void keypadAcceptsOnlyDigitsOfAValidTime() {
        start();
        openSettings();
        click(R.id.switch_alarms_on_off);
        click(R.id.text_link_to_setup_alarms);
        click(R.id.switch_alarm02);
        click(R.id.alarm_02_hour);
        AlarmSettingsFragment f = a.aboutFragment;
        // first hour digit 0..2; after 2 only 0..3; after 0 or 1 any; first minute digit 0..5; then any
        assertKeys(f, 2, "_0");
        click(R.id.num_2);
        assertKeys(f, 3, "2_");
        click(R.id.num_3);
        // After 2 and 3 the hour 23 is complete and entry moves on to the minutes, whose first
        // digit allows 0 to 5.
        assertKeys(f, 5, "_0");
        assertEquals("23", text(R.id.alarm_02_hour));
        click(R.id.num_5);
        assertKeys(f, 9, "5_");
        // the reset key starts the entry again from the first hour digit
        click(R.id.num_reset);
        assertKeys(f, 2, "_0");
        click(R.id.num_1);
        assertKeys(f, 9, "1_");
        // enter keeps the stored digits still shown as placeholders: 1 + stored 0 = 10, stored 00
        click(R.id.num_enter);
        click(R.id.num_enter);
        assertEquals(10, a.settings.getAlarm(1).hour);
        assertEquals(0, a.settings.getAlarm(1).minute);
    }

    private void assertKeys(AlarmSettingsFragment f, int highest, String shown) {
        for (int d = 0; d < 10; d++) {
            // Keys up to highest are enabled and the rest disabled; for example, highest 2 enables
            // 0, 1 and 2 only.
            assertEquals("key " + d, d <= highest, f.numberButtons[d].isEnabled());
        }
        // editField 0 means the hour is being entered, any other value the minute.
        TextView field = f.editField == 0 ? f.alarmRows[f.editingAlarm].hourView
                : f.alarmRows[f.editingAlarm].minuteView;
        assertEquals(shown, field.getText().toString());
    }

    @Test
    public void intervalReminderIsScheduledWhenOnAndOnlyCancelledWhenOff() {
        start();
        // With the timer switch off at start, nothing is scheduled for the reminder receiver.
        assertTrue(scheduledFor(NotifyBroadcastReceiver.class).isEmpty());
        openSettings();
        long before = System.currentTimeMillis();
        click(R.id.switch_timer);
        ScheduledAlarm next = only(NotifyBroadcastReceiver.class);
        assertEquals(AlarmManager.RTC_WAKEUP, next.getType());
        // The trigger must be about 20 minutes (1,200,000 ms) after the click, within 5 s.
        assertTrue(Math.abs(next.getTriggerAtMs() - before - 20 * 60_000L) < 5000);
        leaveSettings();
        fire(NotifyBroadcastReceiver.class);
        // Id 1 is the interval reminder's notification.
        assertTrue(postedText(1).startsWith("Time to rest your eyes!"));

        openSettings();
        leaveSettings(); // schedules the next reminder
        openSettings();
        click(R.id.switch_timer);
        leaveSettings();
        fire(NotifyBroadcastReceiver.class);
        // Zero active notifications means the earlier reminder is gone too and this fire posted
        // none.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void dailyAlarmReceiversPostOnlyWhenBothSwitchesAreOn() {
        // All five alarms are on, at hours 8 to 12, with the master switch on before the activity
        // starts, so start schedules all of them.
        SharedPreferences.Editor e = prefs.edit().putBoolean("switch_alarms", true);
        for (int i = 0; i < 5; i++) {
            e.putInt("alarmsHour" + i, 8 + i).putBoolean("alarmsOn" + i, true);
        }
        e.commit();
        start();
        Class<?>[] receivers = {AlarmBroadcastReceiver01.class, AlarmBroadcastReceiver02.class,
                AlarmBroadcastReceiver03.class, AlarmBroadcastReceiver04.class, AlarmBroadcastReceiver05.class};
        for (Class<?> r : receivers) {
            assertEquals(AlarmManager.INTERVAL_DAY, only(r).getIntervalMs());
        }
        // Pairs of master switch and per-alarm switch; only the pair with both on should post.
        boolean[][] switches = {{true, true}, {false, true}, {true, false}, {false, false}};
        for (boolean[] on : switches) {
            // Preferences change after scheduling, so differing results can come only from the
            // receivers reading them when fired.
            e = prefs.edit().putBoolean("switch_alarms", on[0]);
            for (int i = 0; i < 5; i++) {
                e.putBoolean("alarmsOn" + i, on[1]);
            }
            e.commit();
            // Clears earlier posts so each round's check sees only its own notifications.
            notifications.cancelAll();
            for (int i = 0; i < 5; i++) {
                fire(receivers[i]);
                // Receiver i posts with id 100 + i; for example, AlarmBroadcastReceiver03 uses
                // 102.
                assertEquals(receivers[i].getSimpleName() + " " + on[0] + "/" + on[1], on[0] && on[1], postedText(100 + i) != null);
            }
        }
    }
}
