/*
 * Changes the RelaxFragment's subtitle on each tick, fading it in when prefs.animationEnabled is
 * set. A stageIndex of -1 shows a random helloTexts entry and moves to 0; later ticks step through
 * stageTexts and wrap.
 */
package app.alarm;

import android.os.CountDownTimer;

import ru.zenvitra.restfortheeyes.R;

public class TextCarouselTimer extends CountDownTimer {

    public final RelaxFragment fragment;

    public TextCarouselTimer(RelaxFragment f, long t1, long t2) {
        super(t1, t2);
        fragment = f;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int n = fragment.stageIndex;
        if (n == -1) {
            // Math.random() is below 1, so m stays under helloTexts.length.
            int m = (int) (Math.random() * fragment.helloTexts.length);
            fragment.textSubtitle.setText(fragment.helloTexts[m]);
            if (fragment.prefs.animationEnabled) {
                fragment.textSubtitle.startAnimation(android.view.animation.AnimationUtils.loadAnimation(fragment.rootView.getContext(), R.anim.text_view_visible_lowspeed));
            }
            fragment.stageIndex = 0;
        } else {
            // After the greeting sets 0, the next tick shows entry 1, so with three texts the
            // order is hello, 1, 2, 0, 1.
            n += 1;
            fragment.stageIndex = n;
            if (n == fragment.stageTexts.length) {
                fragment.stageIndex = 0;
            }
            fragment.textSubtitle.setText((fragment.stageTexts[fragment.stageIndex]));
            if (fragment.prefs.animationEnabled) {
                fragment.textSubtitle.startAnimation(android.view.animation.AnimationUtils.loadAnimation(fragment.rootView.getContext(), R.anim.text_view_visible_lowspeed));
            }
        }
    }
    @Override
    public void onFinish() {
    }
}
