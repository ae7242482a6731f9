/*
 * Starts exercise 0 on Lesson01Fragment. It cancels the fragment's timers, hides the caption if it
 * is still showing, and sets up the fields that CountdownSequenceTimer uses: frameIndex as the
 * repetitions left, lastTickMillis as the start time and startMillis as frame 0. It then disables
 * the main button, points it at ContinueLessonListener, and starts the timer with a two-frame
 * open-and-closed sequence.
 */
package lesson;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.animation.AnimationUtils;

import java.util.Vector;

import ru.zenvitra.restfortheeyes.R;

public class StartLessonListener implements View.OnClickListener {
    public final Lesson01Fragment lessonFragment;

    public StartLessonListener(Lesson01Fragment lessonFragment) {
        this.lessonFragment = lessonFragment;
    }

    @Override
    public void onClick(View v) {
        lessonFragment.cancelTimers();

        // убираем описание
        TextView description = (TextView) lessonFragment.rootView.findViewById(R.id.drZoomer);
        // captionReady is still true only while FadeOutTextTimer has not hidden the caption, so
        // the caption is not hidden or animated twice.
        if (lessonFragment.captionReady) {
            description.setVisibility(View.GONE);
            if (lessonFragment.lessonModel.animationEnabled) {
                description.startAnimation(AnimationUtils.loadAnimation(lessonFragment.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
            }
        }

        // вводим заголовок
        ((TextView) lessonFragment.rootView.findViewById(R.id.text02)).setVisibility(View.VISIBLE);

        ImageView imageRaw = (ImageView) lessonFragment.rootView.findViewById(R.id.image_view);
        // frameIndex must be set before the timer is built, because the timer's total duration is
        // computed from it.
        lessonFragment.frameIndex = lessonFragment.lessonModel.getExercise(0).iterationCount;
        lessonFragment.lastTickMillis = System.currentTimeMillis();
        lessonFragment.startMillis = 0;
        Vector frames = new Vector();
        if (lessonFragment.lessonModel.isZoomerEnabled) {
            // Frame 0 must be the open image, because CountdownSequenceTimer counts a repetition
            // each time it returns to frame 0.
            frames.add(lessonFragment.getResources().getDrawable(R.drawable.eyes_open));
            frames.add(lessonFragment.getResources().getDrawable(R.drawable.eyes_close));
        } else {
            frames.add(lessonFragment.getResources().getDrawable(R.drawable.eyes_open_eye));
            frames.add(lessonFragment.getResources().getDrawable(R.drawable.eyes_close_eye));
        }

        Button next = (Button) lessonFragment.rootView.findViewById(R.id.button_next);
        next.setOnClickListener(new ContinueLessonListener(lessonFragment));
        next.setAlpha(0.2f);
        // The button stays disabled until CountdownSequenceTimer.onFinish re-enables it.
        next.setEnabled(false);

        // запускаем таймер внутреннего цикла
        final boolean[] flags = { true };
        // With iterationCount 10 and millisecInSec 1000, the total is 10 × 4 × 1000 × 8 = 320,000
        // ms, with a tick every 4000 ms.
        lessonFragment.introTimer = new CountdownSequenceTimer(
            lessonFragment,
            lessonFragment.frameIndex * 4 * lessonFragment.lessonModel.millisecInSec * 8,
            lessonFragment.lessonModel.millisecInSec * 4,
            imageRaw,
            frames,
            flags,
            next).start();
    }
}
