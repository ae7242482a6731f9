/*
 * The fragment is the shared state. phase, frameIndex, phaseTicks and startTime are written here
 * and read by the timer, and the new timer is stored in sequenceTimer so cancelTimers can stop it
 * later. A second tap restarts the run from the beginning.
 */
package lesson;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import ru.zenvitra.restfortheeyes.R;

/**
 * Starts a run on Lesson04Fragment. It builds the frame list, locks the next button and hands the
 * animation to a BlinkSequenceTimer.
 */
public class StartLesson04Listener implements View.OnClickListener {
    public final Lesson04Fragment lesson;

    public StartLesson04Listener(Lesson04Fragment lesson) {
        this.lesson = lesson;
    }

    @Override
    public void onClick(View v) {
        // Stopping first keeps the helper timer and any earlier BlinkSequenceTimer from running
        // alongside the new one.
        lesson.cancelTimers();

        // BlinkSequenceTimer.onTick reads these from the fragment, so they must start at zero for
        // each run.
        lesson.phase = 0;
        lesson.frameIndex = 0;
        lesson.phaseTicks = 0;

        // drZoomer is looked up in rootView on each click, so rootView must already hold the
        // inflated layout.
        final TextView helpView = (TextView) lesson.rootView.findViewById(R.id.drZoomer);
        // The helper is hidden only while the page marks it shown.
        if (lesson.descriptionShown) {
            helpView.setVisibility(View.GONE);
            // The fade plays only when animations are enabled; the view is GONE either way.
            if (lesson.settings.animationEnabled)
                helpView.startAnimation(AnimationUtils.loadAnimation(lesson.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
        }

        ImageView imageView = (ImageView) lesson.rootView.findViewById(R.id.image_view);

        // BlinkSequenceTimer.onFinish subtracts this and divides by 1000 to record whole seconds.
        lesson.startTime = System.currentTimeMillis();

        // Index 0 is the rest frame shown between phases; 1 up, 2 down, 3 left, 4 right.
        final Vector<Drawable> frames = new Vector<>();
        // Both sets keep the same index order, so the sequences table works with either one.
        if (lesson.settings.isZoomerEnabled) {
            frames.add(lesson.getResources().getDrawable(R.drawable.eyes_open));
            frames.add(lesson.getResources().getDrawable(R.drawable.rotate_01));
            frames.add(lesson.getResources().getDrawable(R.drawable.rotate_05));
            frames.add(lesson.getResources().getDrawable(R.drawable.rotate_07));
            frames.add(lesson.getResources().getDrawable(R.drawable.rotate_03));
        } else {
            frames.add(lesson.getResources().getDrawable(R.drawable.eyes_open_eye));
            frames.add(lesson.getResources().getDrawable(R.drawable.rotate_01_eye));
            frames.add(lesson.getResources().getDrawable(R.drawable.rotate_05_eye));
            frames.add(lesson.getResources().getDrawable(R.drawable.rotate_07_eye));
            frames.add(lesson.getResources().getDrawable(R.drawable.rotate_03_eye));
        }

        // Row 0 (up and down) plays in the first phase and row 1 (left and right) in the second.
        int[][] sequences = {{1, 0, 2, 0},
                {3, 0, 4, 0}};

        // button_next now shows the next page, and stays dimmed and disabled until
        // BlinkSequenceTimer.onFinish enables it again.
        Button nextButton = (Button) lesson.rootView.findViewById(R.id.button_next);
        // Replaces any earlier listener on the button. The run's timer is cancelled before
        // showPage, so no further tick reaches the page being left.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lesson.cancelTimers();
                lesson.activity.showPage(lesson.lessonNumber);
            }
        });
        nextButton.setAlpha(0.2f);
        nextButton.setEnabled(false);

        lesson.setArrowMode(true);
        lesson.activity.applyPanelSize(5);

        // One frame per tick; with millisecInSec at 1000 the interval is 250 ms.
        int interval = lesson.settings.millisecInSec / 4;
        // About twice the ticks a run needs: both phases, the ten-tick pause and one more. A run
        // normally ends from onTick once both counts reach zero.
        int millisInFuture = (lesson.firstPhaseLoops * interval * sequences[0].length
                + 10 * interval
                + lesson.secondPhaseLoops * interval * sequences[1].length
                + interval) * 2;

        // For example, firstPhaseLoops 3, secondPhaseLoops 2 and interval 250 give (3000 + 2500 +
        // 2000 + 250) * 2 = 15500 ms; millisecInSec / 4 is integer division, so 1002 also gives
        // 250.
        lesson.sequenceTimer = new BlinkSequenceTimer(lesson, millisInFuture, interval, imageView, frames, sequences, nextButton).start();
    }
}
