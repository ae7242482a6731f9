/*
 * Timer for Lesson05Fragment that ignores its ticks; when it finishes, it hides the caption label
 * and plays the slow fade-out if animations are enabled. It then clears captionReady, so
 * StartSecondSequenceListener skips its own step of hiding the caption.
 */
package lesson;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import android.view.animation.AnimationUtils;

import ru.zenvitra.restfortheeyes.R;

public class FadeOutLabelTimer extends CountDownTimer {
    public final Lesson05Fragment secondLessonFragment;
    public final TextView label;

    public FadeOutLabelTimer(Lesson05Fragment secondLessonFragment, long millisInFuture, long countDownInterval, TextView label) {
        super(millisInFuture, countDownInterval);
        this.secondLessonFragment = secondLessonFragment;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    // Do nothing
    }

    @Override
    public void onFinish() {
        label.setVisibility(View.GONE);
        // The view is already GONE before the animation starts, so the visibility change does not
        // wait for the animation to end.
        if (secondLessonFragment.lessonModel.animationEnabled) {
            label.startAnimation(AnimationUtils.loadAnimation(secondLessonFragment.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
        }

        // сигнализируем, что текст не готов к использованию
        secondLessonFragment.captionReady = false;
    }
}
