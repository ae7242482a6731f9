/*
 * Steps notifyMin down by 60 again and again while the view is held. ACTION_DOWN locks the scroll
 * view and posts repeatTask on a new Handler. Each run subtracts 60, wraps, redraws through
 * showTime and reposts itself. ACTION_UP or ACTION_CANCEL unlocks scrolling and removes the task.
 * Unlike the accelerating listener, the step stays fixed.
 */
package app.alarm;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class HourDownHoldListener implements View.OnTouchListener {

    public final SettingsFragment settings;
    public Handler handler;
    public final LockableNestedScrollView scrollView;
    public final TextView hourText;
    public final TextView minuteText;
    public Runnable repeatTask;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollView.setScrollingEnabled(false);
                // A repeated DOWN while handler is set is consumed, so only one repeat chain runs.
                if (handler != null) return true;
                handler = new Handler();
                // The first step fires after 200 ms. After that repeatTask reposts itself every
                // 200 ms until ACTION_UP or ACTION_CANCEL removes it.
                handler.postDelayed(repeatTask, 200);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollView.setScrollingEnabled(true);
                if (handler == null) return true;
                handler.removeCallbacks(repeatTask);
                // Clearing handler marks the chain as stopped, so the next DOWN can start a new
                // one.
                handler = null;
                break;
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }

    public HourDownHoldListener(SettingsFragment settings, LockableNestedScrollView scroll,
                                TextView hourText, TextView minuteText) {
        this.settings = settings;
        this.scrollView = scroll;
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.repeatTask = new Runnable() {
            @Override
            public void run() {
                int n = HourDownHoldListener.this.settings.settings.notifyMin;
                n -= 60;
                // Below 20 wraps to 1439: 70 - 60 = 10 becomes 1439.
                n = (n < 20) ? 1439 : n;
                HourDownHoldListener.this.settings.settings.notifyMin = n;
                HourDownHoldListener.this.settings.showTime(hourText, minuteText);
                handler.postDelayed(this, 200);
            }
        };
    }

}
