package lesson;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.n_2;

import ru.zenvitra.restfortheeyes.R;

/**
 * Acts as a one-shot delay: ticks do nothing, and onFinish hides the help text.
 */
public class HelpTextTimer extends CountDownTimer {
    public final Lesson03Fragment lesson;

    public final TextView textView;

    public HelpTextTimer(final Lesson03Fragment fragment, long maxMSec, long msPerSec, TextView field) {
        super(maxMSec, msPerSec);
        lesson = fragment;
        textView = field;
    }

    @Override
    public void onTick(long mSecTillDone) {
    }

    @Override
    public void onFinish() {
        textView.setVisibility(View.GONE);
        if (lesson.lessonData.animationEnabled) {
            n_2.c(lesson.rootView, R.anim.text_view_unvisible_lowspeed, textView);
        }
        // Cleared so the fragment knows the help text is no longer shown.
        lesson.helpVisible = false;
    }
}
