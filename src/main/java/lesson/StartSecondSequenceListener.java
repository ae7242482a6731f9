/*
 * Starts the second stage on Lesson05Fragment. It cancels the fragment's timers, hides the caption
 * if it is still showing, records the wall-clock start in startMillis, and builds an
 * open-and-closed frame pair. It disables the main button, points it at NextSecondLessonListener,
 * and starts a RotationTimer01 whose tick length and total time come from millisecInSec and
 * countdownValue.
 */
package lesson;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.animation.AnimationUtils;

import java.util.Vector;

import ru.zenvitra.restfortheeyes.R;

// второй этап

public class StartSecondSequenceListener implements View.OnClickListener {
    public final Lesson05Fragment secondLessonFragment;

    public StartSecondSequenceListener(Lesson05Fragment secondLessonFragment) {
        this.secondLessonFragment = secondLessonFragment;
    }

    @Override
    public void onClick(View v) {
        secondLessonFragment.cancelTimers();

        // убираем описание
        TextView description = (TextView) secondLessonFragment.rootView.findViewById(R.id.drZoomer);
        // Hides the caption only if FadeOutLabelTimer has not already done so.
        if (secondLessonFragment.captionReady) {
            description.setVisibility(View.GONE);
            if (secondLessonFragment.lessonModel.animationEnabled) {
                description.startAnimation(AnimationUtils.loadAnimation(secondLessonFragment.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
            }
        }

        ImageView imageRaw = (ImageView) secondLessonFragment.rootView.findViewById(R.id.image_view);
        secondLessonFragment.startMillis = System.currentTimeMillis();
        Vector frames = new Vector();
        if (secondLessonFragment.lessonModel.isZoomerEnabled) {
            frames.add(secondLessonFragment.getResources().getDrawable(R.drawable.eyes_open));
            frames.add(secondLessonFragment.getResources().getDrawable(R.drawable.eyes_close));
        } else {
            frames.add(secondLessonFragment.getResources().getDrawable(R.drawable.eyes_open_eye));
            frames.add(secondLessonFragment.getResources().getDrawable(R.drawable.eyes_close_eye));
        }

        Button next = (Button) secondLessonFragment.rootView.findViewById(R.id.button_next);
        next.setOnClickListener(new NextSecondLessonListener(secondLessonFragment));
        next.setAlpha(0.2f);
        next.setEnabled(false);

        // запускаем таймер внутреннего цикла
        secondLessonFragment.activity.applyPanelSize(5);
        // The tick length is a tenth of millisecInSec with a floor of 75 ms, e.g. 1000 gives 100,
        // while 500 gives 50, which is raised to 75.
        int step = secondLessonFragment.lessonModel.millisecInSec / 10;
        step = (step < 75) ? 75 : step;
        // With countdownValue 9 and a step of 100, one cycle is 10 × 100 = 1000 ms.
        int cycleTime = (secondLessonFragment.countdownValue + 1) * step;
        // The total is the frame count × cycle × 2, e.g. 2 × 1000 × 2 = 4000 ms.
        long delta = frames.size() * cycleTime * 2;
        secondLessonFragment.introTimer = new RotationTimer01(
            secondLessonFragment,
            delta,
            step,
            imageRaw,
            frames,
            next).start();
    }
}
