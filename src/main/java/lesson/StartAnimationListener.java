/*
 * Starts, or restarts, the finger-movement exercise of Lesson06Fragment. It stops any running
 * timers, hides the help prompt if the lesson has started, stamps the start time and builds the
 * drawable frame list for the selected image style. It then disables the next button, sizes the
 * countdown and hands control to a new FingerAnimationTimer. From there the timer drives the
 * fragment's stepCount, blinkCount, animState and remaining until its onFinish enables the button
 * again and clears pendingTimer.
 */
package lesson;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.animation.AnimationUtils;

import java.util.Vector;

import ru.zenvitra.restfortheeyes.R;

public class StartAnimationListener implements View.OnClickListener {
    public final Lesson06Fragment lesson;

    public StartAnimationListener(final Lesson06Fragment lesson) {
        this.lesson = lesson;
    }

    @Override
    public void onClick(final View v) {
        // Cancels any earlier run, so tapping again restarts rather than starting a second timer
        // alongside it.
        lesson.stopTimers();
        lesson.setArrow(false);
        TextView textView;
        textView = lesson.rootView.findViewById(R.id.drZoomer);
        // The prompt is hidden only when the fragment's started flag is set.
        if (lesson.started) {
            textView.setVisibility(View.GONE);
            if (lesson.lesson.animationEnabled) {
                textView.startAnimation(AnimationUtils.loadAnimation(lesson.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
            }
        }
        ImageView imageView1;
        imageView1 = lesson.rootView.findViewById(R.id.image_view);
        // FingerAnimationTimer.onFinish subtracts this value from a later System.currentTimeMillis() and divides by
        // 1000 to get the elapsed seconds it records.
        lesson.frameIndex = System.currentTimeMillis();
        Vector<Drawable> myFrames = new Vector<>();
        // each call adds two frames and hands back the resources for the next one
        Resources resources;
        // Both branches build the same frame order from different drawable sets, one chosen by
        // isZoomerEnabled and the other for the plain eye images.
        if (lesson.lesson.isZoomerEnabled) {
            myFrames.add(lesson.getResources().getDrawable(R.drawable.move_finger_pre_01));
            myFrames.add(lesson.getResources().getDrawable(R.drawable.move_finger_pre_02));
            myFrames.add(lesson.getResources().getDrawable(R.drawable.move_finger_pre_03));
            resources = DrawableFrames.addFrames(lesson.getResources(), R.drawable.move_finger_pre_04, myFrames, lesson, R.drawable.move_finger_pre_01);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_pre_02, myFrames, lesson, R.drawable.move_finger_pre_03);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_pre_04, myFrames, lesson, R.drawable.move_finger_pre_01);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_pre_02, myFrames, lesson, R.drawable.move_finger_pre_03);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_pre_04, myFrames, lesson, R.drawable.move_finger_01);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_02, myFrames, lesson, R.drawable.move_finger_03);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_04, myFrames, lesson, R.drawable.move_finger_05);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_06, myFrames, lesson, R.drawable.move_finger_07);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_08, myFrames, lesson, R.drawable.move_finger_08);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_08, myFrames, lesson, R.drawable.move_finger_08);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_08, myFrames, lesson, R.drawable.move_finger_08);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_08_01, myFrames, lesson, R.drawable.move_finger_08_02);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_08_03, myFrames, lesson, R.drawable.move_finger_08);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_08_01, myFrames, lesson, R.drawable.move_finger_08_02);
            myFrames.add(resources.getDrawable(R.drawable.move_finger_08_03));
            myFrames.add(lesson.getResources().getDrawable(R.drawable.move_finger_09));
        } else {
            myFrames.add(lesson.getResources().getDrawable(R.drawable.move_finger_pre_eye_01));
            myFrames.add(lesson.getResources().getDrawable(R.drawable.move_finger_pre_eye_02));
            myFrames.add(lesson.getResources().getDrawable(R.drawable.move_finger_pre_eye_03));
            resources = DrawableFrames.addFrames(lesson.getResources(), R.drawable.move_finger_pre_eye_04, myFrames, lesson, R.drawable.move_finger_pre_eye_01);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_pre_eye_02, myFrames, lesson, R.drawable.move_finger_pre_eye_03);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_pre_eye_04, myFrames, lesson, R.drawable.move_finger_pre_eye_01);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_pre_eye_02, myFrames, lesson, R.drawable.move_finger_pre_eye_03);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_pre_eye_04, myFrames, lesson, R.drawable.move_finger_eye_01);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_eye_02, myFrames, lesson, R.drawable.move_finger_eye_03);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_eye_04, myFrames, lesson, R.drawable.move_finger_eye_05);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_eye_06, myFrames, lesson, R.drawable.move_finger_eye_07);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_eye_08, myFrames, lesson, R.drawable.move_finger_eye_08);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_eye_08, myFrames, lesson, R.drawable.move_finger_eye_08);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_eye_08, myFrames, lesson, R.drawable.move_finger_eye_08);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_eye_08_01, myFrames, lesson, R.drawable.move_finger_eye_08_02);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_eye_08_03, myFrames, lesson, R.drawable.move_finger_eye_08);
            resources = DrawableFrames.addFrames(resources, R.drawable.move_finger_eye_08_01, myFrames, lesson, R.drawable.move_finger_eye_08_02);
            myFrames.add(resources.getDrawable(R.drawable.move_finger_eye_08_03));
            myFrames.add(lesson.getResources().getDrawable(R.drawable.move_finger_eye_09));
        }

        Button button = lesson.rootView.findViewById(R.id.button_next);
        // The button gets its next-lesson listener now but stays disabled and dimmed until
        // FingerAnimationTimer.onFinish turns it back on.
        button.setOnClickListener(new NextLessonListener(lesson));
        button.setAlpha(0.2f);
        button.setEnabled(false);
        lesson.activity.applyPanelSize(5);
        lesson.activity.vibrate(1);
        lesson.activity.applyPanelSize(7);
        int k = 5;
        // Five ticks per millisecInSec; with 1000 that gives a frameTiming of 200 ms.
        int frameTiming = lesson.lesson.millisecInSec / k;
        lesson.animState = 0;
        int itemInterval = myFrames.size() * frameTiming;
        // Matches the step-2 hold of 10 × (millisecInSec / frameTiming) ticks. With 1000 and 200
        // that is 50 ticks, or 10,000 ms.
        int pending = lesson.lesson.millisecInSec / frameTiming * 10 * frameTiming;
        int totals = itemInterval + pending;
        int progressTarget = 2 * lesson.remaining;
        // A round actually takes frames + 53 ticks (frames, step 1, 51 hold ticks, step 3), while
        // this allows 2 × (frames + 50) ticks per round. If ticks arrive on schedule, step 3's own
        // call to onFinish therefore comes before the countdown ends. Example: with 30 frames and
        // remaining 3, eta = (6000 + 10000) × 6 = 96,000 ms.
        long eta = totals * progressTarget;
        // Resetting these makes the new timer begin at step 0 with the first frame.
        lesson.stepCount = 0;
        lesson.blinkCount = 0;
        lesson.pendingTimer = new FingerAnimationTimer(lesson, eta, frameTiming, frameTiming, imageView1, myFrames, 10, button).start();
    }
}
