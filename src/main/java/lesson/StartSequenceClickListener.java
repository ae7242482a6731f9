/*
 * Starts the lesson 3 exercise when the start button is tapped. It stops leftover timers, resets
 * the fragment's stage fields, hides the help bubble and records the start time. It then builds
 * the frame list and the two frame-order rows and launches a SequenceTimer over them. The frame
 * list depends on whether the zoomer is enabled, and both variants hold 14 entries. The start
 * button becomes a disabled button until the timer's onFinish re-enables it for the next lesson.
 */
package lesson;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.animation.AnimationUtils;

import java.util.Vector;

import ru.zenvitra.restfortheeyes.R;

public class StartSequenceClickListener implements View.OnClickListener {
    public final Lesson03Fragment lesson;

    public StartSequenceClickListener(Lesson03Fragment lesson) {
        this.lesson = lesson;
    }

    public void onClick(View v) {
        // Cancels the help timer and any earlier run, so two timers never drive the same fields.
        lesson.stopTimers();

        // All three must start at 0: SequenceTimer reads frameIndex as a row position and resets
        // tickCount only when leaving stage 2.
        lesson.animState = 0;
        lesson.frameIndex = 0;
        lesson.tickCount = 0;

        final TextView helpView = (TextView) lesson.rootView.findViewById(R.id.drZoomer);
        // onResume sets helpVisible on every resume, so the help bubble is hidden on each start
        // after a resume.
        if (lesson.helpVisible) {
            helpView.setVisibility(View.GONE);
            if (lesson.lessonData.animationEnabled)
                helpView.startAnimation(AnimationUtils.loadAnimation(lesson.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
        }

        ImageView imageView = (ImageView) lesson.rootView.findViewById(R.id.image_view);

        // Taken before the frames are built, so the recorded duration includes that setup.
        lesson.startTime = System.currentTimeMillis();

        // Index 0 is the image shown between rows, and indices 2 to 13 are the frames the rows
        // refer to, so the list needs at least 14 entries.
        final Vector<Drawable> Drawables = new Vector<>();
        Drawable Drawable;

        if (lesson.lessonData.isZoomerEnabled) {
            Drawables.add(lesson.getResources().getDrawable(R.drawable.infinity_01));
            Drawables.add(lesson.getResources().getDrawable(R.drawable.dr_zoomer_smile_lite));
            Drawables.add(lesson.getResources().getDrawable(R.drawable.infinity_02));
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_03);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_04);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_05);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_06);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_07);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_08);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_09);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_10);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_11);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_12);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_13);
            Drawables.add(Drawable);
        } else {
            Drawables.add(lesson.getResources().getDrawable(R.drawable.eyes_open_eye));
            Drawables.add(lesson.getResources().getDrawable(R.drawable.eyes_open_eye));
            Drawables.add(lesson.getResources().getDrawable(R.drawable.infinity_eye_02));
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_eye_03);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.eyes_open_eye);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_eye_05);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_eye_06);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_eye_07);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_eye_08);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_eye_09);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.eyes_open_eye);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_eye_11);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_eye_12);
            Drawables.add(Drawable);
            Drawable = lesson.getResources().getDrawable(R.drawable.infinity_eye_13);
            Drawables.add(Drawable);
        }

        // Each row has 12 entries, so one loop takes 12 ticks. The first row steps from 2 up to
        // 13; the second from 8 down to 2, then from 13 down to 9.
        int[][] sequences = {{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13},
                {8, 7, 6, 5, 4, 3, 2, 13, 12, 11, 10, 9}};

        // This variable holds button_next; it is disabled and pointed at SkipClickListener, and
        // SequenceTimer.onFinish re-enables it as the next-lesson button.
        Button skipButton = (Button) lesson.rootView.findViewById(R.id.button_next);
        skipButton.setOnClickListener(new SkipClickListener(lesson));
        skipButton.setAlpha(0.2f);
        skipButton.setEnabled(false);

        // The arrow starts in the first-row direction; SequenceTimer switches it when the second
        // row begins.
        lesson.setArrow(true);
        lesson.activity.applyPanelSize(5);

        // Integer division; e.g. millisecInSec 1000 gives 250 ms per tick.
        int interval = lesson.lessonData.millisecInSec / 4;
        // Loops times 12 frames times 2 rows, plus 11 pause ticks, doubled. With firstCount 3 and
        // interval 250 this is (18000 + 2500 + 250) × 2 = 41500 ms, about twice the 82 ticks
        // (20500 ms) the run needs, so the end comes from SequenceTimer's count check.
        int millisInFuture = (lesson.firstCount * interval * sequences[0].length * 2
                + 10 * interval
                + interval) * 2;

        // start() returns the timer itself, so pendingTimer points at the SequenceTimer that later
        // calls onFinish and cancel through this field.
        lesson.pendingTimer = new SequenceTimer(lesson, millisInFuture, interval, imageView, Drawables, sequences, skipButton).start();
    }
}
