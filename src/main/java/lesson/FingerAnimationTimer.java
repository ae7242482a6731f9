/*
 * Runs the finger-movement exercise of Lesson06Fragment as a tick-driven state machine, keeping
 * its progress in the fragment's fields stepCount, blinkCount, animState and remaining. Each round
 * plays the frame list once (step 0), re-shows the last frame (step 1), holds for a counted number
 * of ticks (step 2) and then either starts the next round or finishes (step 3). onFinish records
 * duration and repetitions against exercise 5, the activity's current timer and schedules[5], then
 * shows the end screen and clears the fragment's pendingTimer.
 */
package lesson;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.Vector;

import ru.zenvitra.restfortheeyes.R;

public class FingerAnimationTimer extends CountDownTimer {
    public final Lesson06Fragment lesson;
    /**
     * Tick length in ms. It is used as a divisor of 1000, so it must be between 1 and 1000 or step
     * 2 divides by zero.
     */
    public final int frameMs;
    public final ImageView fingerView;
    public final Vector frames;
    public final Button nextButton;

    public FingerAnimationTimer(final Lesson06Fragment lesson, long totalTimeMSec, long msInFrame, int frameTimingMs, ImageView fingerView, Vector myFrames, int frameTiming, Button nextLessonButton) {
        super(totalTimeMSec, msInFrame);
        this.lesson = lesson;
        frameMs = frameTimingMs;
        this.fingerView = fingerView;
        frames = myFrames;
        nextButton = nextLessonButton;
    }

    @Override
    public void onTick(long mSecTillDone) {
        // Adds one tick's worth of milliseconds to the fragment's running total.
        lesson.startedAt += frameMs;
        switch (lesson.stepCount) {
            // blinkCount serves as the frame index here and is incremented after each frame is
            // shown.
            case 0:
                fingerView.setImageDrawable((Drawable) frames.elementAt(lesson.blinkCount));
                lesson.blinkCount++;
                // Only for blinkCount 15 to 19, which passes 11 to 15 to applyPanelSize.
                if (lesson.blinkCount > 14) {
                    if (lesson.blinkCount < 20) {
                        lesson.activity.applyPanelSize(lesson.blinkCount - 4);
                    }
                }
                // After the last frame the round moves to step 1, with the arrow set to true.
                if (lesson.blinkCount == frames.size()) {
                    lesson.stepCount = 1;
                    lesson.activity.vibrate(2);
                    lesson.activity.applyPanelSize(7);
                    lesson.setArrow(true);
                }
                break;
            case 1:
                // blinkCount now equals the frame count, so subtracting 1 re-shows the last frame.
                fingerView.setImageDrawable((Drawable) frames.elementAt(lesson.blinkCount - 1));
                lesson.activity.vibrate(2);
                lesson.stepCount = 2;
                break;
            case 2:
                // animState counts hold ticks. Example with millisecInSec 1000 and frameMs 200:
                // applyPanelSize(11) fires every 5th tick, and the hold ends when animState
                // exceeds 50, on tick 51. At that point blinkCount is reset for the next round and
                // remaining drops by one.
                lesson.animState++;
                if ((lesson.animState % (1000 / frameMs)) == 0) {
                    lesson.activity.applyPanelSize(11);
                }
                if (lesson.animState > (lesson.lesson.millisecInSec / frameMs) * 10) {
                    lesson.animState = 0;
                    lesson.stepCount = 0;
                    lesson.blinkCount = 0;
                    lesson.stepCount = 3;
                    lesson.remaining--;
                    lesson.activity.applyPanelSize(7);
                }
                break;
            case 3:
                // A count of zero ends the exercise through pendingTimer.onFinish(); otherwise the
                // new count is shown and step 0 replays the frames from index 0.
                if (lesson.remaining == 0) {
                    lesson.pendingTimer.onFinish();
                } else {
                    lesson.setCounterText("" + lesson.remaining);
                    lesson.setCounterText("" + lesson.remaining);
                    lesson.setArrow(false);
                    lesson.stepCount = 0;
                }
                break;

        }
    }

    @Override
    public void onFinish() {
        ImageView imageViewLaunchScreen;
        if (lesson.lesson.isZoomerEnabled) {
            imageViewLaunchScreen = fingerView;
            imageViewLaunchScreen.setImageDrawable(lesson.getResources().getDrawable(R.drawable.dr_zoomer_smile));
        } else {
            imageViewLaunchScreen = fingerView;
            imageViewLaunchScreen.setImageDrawable(lesson.getResources().getDrawable(R.drawable.eyes_open_eye));
        }
        lesson.activity.vibrate(3);
        lesson.activity.applyPanelSize(3);
        // remaining is reset to the configured iterations before being added below, so
        // accommodationCount grows by exactly that amount.
        lesson.remaining = lesson.lesson.getExercise(5).iterationCount;
        // lesson.ticks holds the finish time. It is paired with frameIndex, the start stamp, to
        // give the elapsed seconds recorded below.
        lesson.ticks = System.currentTimeMillis();
        lesson.lesson.getExercise(5).countRun();
        lesson.lesson.getExercise(5).addDuration((lesson.ticks - lesson.frameIndex) / 1000);
        // accommodationCount is capped at 1000000
        lesson.lesson.getExercise(5).accommodationCount += lesson.remaining;
        if (lesson.lesson.getExercise(5).accommodationCount > 1000000) {
            lesson.lesson.getExercise(5).accommodationCount = 1000000;
        }
        lesson.activity.currentTimer.addDuration((lesson.ticks - lesson.frameIndex) / 1000);
        lesson.activity.schedules[5].addDuration((lesson.ticks - lesson.frameIndex) / 1000);
        lesson.activity.currentTimer.countRun();
        lesson.activity.currentTimer.accommodationCount += lesson.remaining;
        if (lesson.activity.currentTimer.accommodationCount > 1000000) {
            lesson.activity.currentTimer.accommodationCount = 1000000;
        }
        TextView textViewLaunchScreen = lesson.rootView.findViewById(R.id.text03);
        textViewLaunchScreen.setText("СУПЕР!");
        ImageView imageViewMoveDownButton2 = lesson.rootView.findViewById(R.id.strelka);
        imageViewMoveDownButton2.setVisibility(View.GONE);
        TextView textViewSubTitle = lesson.rootView.findViewById(R.id.text02);
        textViewSubTitle.setText("");
        textViewSubTitle.setVisibility(View.GONE);
        nextButton.setAlpha(1.0f);
        nextButton.setEnabled(true);
        nextButton.setText(lesson.getResources().getString(R.string.next_lesson_button));
        Button buttonSkipLesson = lesson.rootView.findViewById(R.id.button_skip);
        buttonSkipLesson.setEnabled(false);
        buttonSkipLesson.setAlpha(0.2f);
        // Cancels and clears pendingTimer so the fragment holds no finished timer.
        lesson.pendingTimer.cancel();
        lesson.pendingTimer = null;
    }
}
