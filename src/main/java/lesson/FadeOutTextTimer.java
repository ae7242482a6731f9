/*
 * Timer for Lesson01Fragment that does nothing per tick; on finishing, it hides the label, plays
 * the slow fade-out if animations are enabled, and clears captionReady, so StartLessonListener no
 * longer hides the caption itself.
 */
package lesson;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import android.view.animation.AnimationUtils;

import ru.zenvitra.restfortheeyes.R;

public class FadeOutTextTimer extends CountDownTimer {
    public final Lesson01Fragment lessonFragment;
    public final TextView label;

    public FadeOutTextTimer(Lesson01Fragment lessonFragment, long millisInFuture, long countDownInterval, TextView label) {
        super(millisInFuture, countDownInterval);
        this.lessonFragment = lessonFragment;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
// Do nothing
    }

    @Override
    public void onFinish() {
        label.setVisibility(View.GONE);
        // The animation is optional and starts after the view is already GONE.
        if (lessonFragment.lessonModel.animationEnabled) {
            label.startAnimation(AnimationUtils.loadAnimation(lessonFragment.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
        }

// сигнализируем, что текст не готов к использованию
        lessonFragment.captionReady = false;
    }
}
