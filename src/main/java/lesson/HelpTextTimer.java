/*
 * A countdown that does nothing per tick and, when it ends, hides the given text view of
 * Lesson03Fragment. It plays a fade animation if animations are enabled and clears the fragment's
 * helpVisible flag.
 */
package lesson;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import android.view.animation.AnimationUtils;

import ru.zenvitra.restfortheeyes.R;

public class HelpTextTimer extends CountDownTimer {
    public final Lesson03Fragment lesson;

    public final TextView textView;

    public HelpTextTimer(final Lesson03Fragment fragment, long maxMSec, long msPerSec, TextView field) {
        super(maxMSec, msPerSec);
        lesson = fragment;
        textView = field;
    }

    /**
     * Empty: only the end of the countdown matters here.
     */
    @Override
    public void onTick(long mSecTillDone) {
    }

    @Override
    public void onFinish() {
        textView.setVisibility(View.GONE);
        if (lesson.lessonData.animationEnabled) {
            textView.startAnimation(AnimationUtils.loadAnimation(lesson.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
        }
        lesson.helpVisible = false;
    }
}
