/*
 * Countdown that does nothing while it runs. When it ends, it hides the given help text view,
 * plays a fade animation if the lesson's settings allow it, and clears the lesson's
 * descriptionShown flag.
 */
package lesson;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import android.view.animation.AnimationUtils;

import ru.zenvitra.restfortheeyes.R;

public class HideTextTimer extends CountDownTimer {
    public final TextView helpView;
    public final Lesson04Fragment lesson;

    public HideTextTimer(Lesson04Fragment lesson, long millisInFuture, long interval, TextView helpView) {
        super(millisInFuture, interval);
        this.lesson = lesson;
        this.helpView = helpView;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        helpView.setVisibility(View.GONE);
        if (lesson.settings.animationEnabled)
            helpView.startAnimation(AnimationUtils.loadAnimation(lesson.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
        lesson.descriptionShown = false;
    }
}
