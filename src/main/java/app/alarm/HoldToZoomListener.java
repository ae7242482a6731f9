/*
 * While a view is held down, these steps repeatedly advance owner.settings.notifyMin and redraw
 * the time through owner.showTime. Touch-down locks the scroll view and schedules zoomRunnable on
 * a new Handler. The runnable reposts itself every 200 ms until touch-up or cancel removes it. A
 * non-null handler marks a hold in progress, and zoomFactor carries the growing step from tick to
 * tick.
 */
package app.alarm;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class HoldToZoomListener implements View.OnTouchListener {
    public float zoomFactor;
    public Handler handler;
    public Runnable zoomRunnable;
    public final SettingsFragment owner;
    public final LockableNestedScrollView scrollView;
    public final TextView textPrimary;
    public final TextView textSecondary;

    public HoldToZoomListener(SettingsFragment owner, LockableNestedScrollView scrollView, TextView textPrimary, TextView textSecondary)
    {
        this.owner = owner;
        this.scrollView = scrollView;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        zoomFactor = 1f;
        zoomRunnable = new Runnable() {
            @Override
            public void run() {
                // The step grows by 10% per tick up to 137; past 1439 the value wraps to 20
                int min = owner.settings.notifyMin + (int) zoomFactor;
                zoomFactor *= 1.1f;
                if (zoomFactor > 137) zoomFactor = 137;
                owner.settings.notifyMin = (min > 1439) ? 20 : min;
                owner.showTime(textPrimary, textSecondary);
                handler.postDelayed(this, 200);
            }
        };

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollView.setScrollingEnabled(false);
                // A second down while a hold is active is consumed, so a second runnable is never
                // queued.
                if (handler != null) return true;
                handler = new Handler();
                handler.postDelayed(zoomRunnable, 200);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollView.setScrollingEnabled(true);
                if (handler == null) return true;
                handler.removeCallbacks(zoomRunnable);
                handler = null;
                // The next hold starts again with a step of 1.
                zoomFactor = 1f;
                break;
        }
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }
}
