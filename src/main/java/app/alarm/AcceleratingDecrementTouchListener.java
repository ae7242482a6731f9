/*
 * Counts notifyMin down while a view is held, faster the longer the press lasts. ACTION_DOWN locks
 * the scroll view and posts repeatTask on a new Handler after 200 ms. The task reposts itself
 * every 200 ms, each time subtracting the current speed and redrawing through showTime. ACTION_UP
 * or ACTION_CANCEL unlocks scrolling, removes the task and resets speed.
 */
package app.alarm;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class AcceleratingDecrementTouchListener implements View.OnTouchListener {

    public final SettingsFragment settings;
    public final LockableNestedScrollView scrollView;
    public float speed;
    public Handler handler;
    public final TextView hourText;
    public final TextView minuteText;
    public Runnable repeatTask;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollView.setScrollingEnabled(false);
                // A second DOWN while a chain is running is consumed without starting another one.
                if (handler != null) return true;
                handler = new Handler();
                handler.postDelayed(repeatTask, 200);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollView.setScrollingEnabled(true);
                if (handler == null) return true;
                handler.removeCallbacks(repeatTask);
                handler = null;
                // The next press starts again with a step of 1.
                speed = (float) 1.0;
                break;
        }
        // Returning false leaves the event to the view's own touch handling too.
        return false;
    }

    public AcceleratingDecrementTouchListener(SettingsFragment settings, LockableNestedScrollView scroll,
                                              TextView hourText, TextView minuteText) {
        this.settings = settings;
        this.scrollView = scroll;
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.speed = (float) 1.0;
        this.repeatTask = new Runnable() {
            @Override
            public void run() {
                int n = AcceleratingDecrementTouchListener.this.settings.settings.notifyMin;
                n -= (int) speed;
                // Speed grows 10 percent per tick and is truncated to give the step. Ticks 1 to 8
                // subtract 1, tick 9 subtracts 2, and the cap of 137 is reached after 52 ticks.
                speed = speed * 1.1F;
                if (speed > 137) {
                    speed = 137;
                }
                // Below 20 wraps straight to 1439 and drops the remainder: 25 - 10 = 15 becomes
                // 1439.
                n = (n < 20) ? 1439 : n;
                AcceleratingDecrementTouchListener.this.settings.settings.notifyMin = n;
                AcceleratingDecrementTouchListener.this.settings.showTime(hourText, minuteText);
                handler.postDelayed(this, 200);
            }
        };
    }
}
