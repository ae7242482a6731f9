/*
 * Drives the eye-rotation exercise of LessonTwoFragment one tick at a time, keeping all of its
 * progress in the fragment's public fields (phase, frameIndex, cycleCount, blinkCount,
 * secondsLeft). The fragment's phase cycles 0, 1, 2, 3 and back to 0. Phases 0 and 2 step through
 * the frame list forward and backward, and phases 1 and 3 are eight-tick blink pauses. One full
 * loop uses up one unit of secondsLeft. When that reaches zero, onTick calls onFinish through the
 * fragment's animationTimer. onFinish records statistics, shows the end screen and clears that
 * timer.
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

public class EyeBlinkTimer extends CountDownTimer {
    public final LessonTwoFragment fragment;
    public final ImageView eyeView;
    /**
     * Drawables indexed by fragment.frameIndex. The list needs at least three entries, because
     * phase 0 restarts at index 2 after reaching the end.
     */
    public final Vector frames;
    public final Button button;

    public EyeBlinkTimer(LessonTwoFragment fragment, long totalTime, long interval, ImageView eyeView, Vector myFrames, Button nextLessonButton) {
        super(totalTime, interval);
        this.fragment = fragment;
        this.eyeView = eyeView;
        this.frames = myFrames;
        this.button = nextLessonButton;
    }

    @Override
    public void onTick(long mSecTillDone) {
        // phases: 0 forward frames, 1 blink, 2 backward frames, 3 blink
        switch (fragment.phase) {
            // Shows frames from frameIndex upward. When the index reaches the list size it wraps
            // to 2 and counts one cycle, so frames 0 and 1 appear only in the blink and
            // phase-change steps.
            case 0:
                eyeView.setImageDrawable((Drawable) frames.elementAt(fragment.frameIndex));
                fragment.frameIndex++;
                if (fragment.frameIndex == frames.size()) {
                    fragment.activity.applyPanelSize(4);
                    fragment.activity.vibrate(2);
                    fragment.frameIndex = 2;
                    fragment.cycleCount++;
                }
                break;
            // blinkCount counts ticks in this pause. On tick 3 the closed image is shown, on tick
            // 5 frames[0], and on tick 8 the count resets and phase 2 begins. This is the only way
            // out of phase 1, since it never increments cycleCount.
            case 1:
                fragment.blinkCount++;
                if (fragment.blinkCount > 7) {
                    fragment.blinkCount = 0;
                    fragment.phase = 2;
                    fragment.activity.vibrate(4);
                }
                if (fragment.blinkCount == 3) {
                    fragment.activity.applyPanelSize(6);
                    if (fragment.settings.isZoomerEnabled) {
                        eyeView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.eyes_close));
                    } else {
                        eyeView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.eyes_close_eye));
                    }
                }
                if (fragment.blinkCount == 5) {
                    eyeView.setImageDrawable((Drawable) frames.elementAt(0));
                }
                break;
            // Mirror of phase 0. It shows frames from frameIndex downward, and after showing index
            // 2 it wraps to the last index and counts a cycle. Because phase 0 ends with
            // frameIndex at 2, the first backward cycle shows just frame 2.
            case 2:
                eyeView.setImageDrawable((Drawable) frames.elementAt(fragment.frameIndex));
                fragment.frameIndex--;
                if (fragment.frameIndex == 1) {
                    fragment.activity.applyPanelSize(4);
                    fragment.activity.vibrate(2);
                    fragment.frameIndex = frames.size() - 1;
                    fragment.cycleCount++;
                }
                break;
            // Same blink pause as phase 1, except that tick 8 hands control back to phase 0.
            case 3:
                fragment.blinkCount++;
                if (fragment.blinkCount > 7) {
                    fragment.blinkCount = 0;
                    fragment.phase = 0;
                    fragment.activity.vibrate(4);
                }
                if (fragment.blinkCount == 3) {
                    fragment.activity.applyPanelSize(6);
                    if (fragment.settings.isZoomerEnabled) {
                        eyeView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.eyes_close));
                    } else {
                        eyeView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.eyes_close_eye));
                    }
                }
                if (fragment.blinkCount == 5) {
                    eyeView.setImageDrawable((Drawable) frames.elementAt(0));
                }
                break;
        }
        // Only phases 0 and 2 raise cycleCount, so after their fifth cycle the phase advances and
        // 4 wraps to 0. Entering phase 3 takes one from secondsLeft, once per full loop; for
        // example, a starting value of 3 reaches zero on the third entry into phase 3.
        if (fragment.cycleCount == 5) {
            fragment.cycleCount = 0;
            fragment.phase++;
            if (fragment.phase == 4) {
                fragment.phase = 0;
            }
            switch (fragment.phase) {
                case 1:
                    eyeView.setImageDrawable((Drawable) frames.elementAt(1));
                    fragment.setArrowDirection(false);
                    break;

                case 3:
                    eyeView.setImageDrawable((Drawable) frames.elementAt(1));
                    fragment.secondsLeft--;
                    fragment.setArrowDirection(true);
                    break;
            }
        }
        // Ends the exercise by calling onFinish on the fragment's animationTimer as soon as the
        // count is used up, rather than waiting for the countdown's own end.
        if (fragment.secondsLeft == 0) {
            fragment.animationTimer.onFinish();
        } else {
            fragment.setCountdownText("" + fragment.secondsLeft);
        }
    }

    @Override
    public void onFinish() {
        if (fragment.settings.isZoomerEnabled) {
            eyeView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.dr_zoomer_smile));
        } else {
            eyeView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.eyes_open_eye));
        }
        fragment.activity.vibrate(1);
        fragment.activity.applyPanelSize(3);
        // secondsLeft is reset to the configured iterationCount before it is reported, so the
        // repetitions recorded below equal that setting and the next run starts from it.
        fragment.secondsLeft = fragment.settings.getExercise(1).iterationCount;
        long currentTime = System.currentTimeMillis();
        fragment.settings.getExercise(1).countRun();
        // Elapsed whole seconds since startTime; the long division truncates, so 65,900 ms becomes
        // 65.
        fragment.settings.getExercise(1).addDuration((currentTime - fragment.startTime) / 1000);
        fragment.settings.getExercise(1).addRepetitions(fragment.secondsLeft);
        // The same elapsed time and run count are added to the activity's current timer and to
        // schedules[1], matching exercise 1 above.
        fragment.activity.currentTimer.addDuration((currentTime - fragment.startTime) / 1000);
        fragment.activity.schedules[1].addDuration((currentTime - fragment.startTime) / 1000);
        fragment.activity.currentTimer.countRun();
        fragment.activity.currentTimer.addRepetitions(fragment.secondsLeft);
        TextView textViewLaunchScreen = fragment.rootView.findViewById(R.id.text03);
        textViewLaunchScreen.setText("ВСЁ!");
        ImageView imageViewLaunchScreen = fragment.rootView.findViewById(R.id.strelka);
        imageViewLaunchScreen.setVisibility(View.GONE);
        TextView textViewSubTitle = fragment.rootView.findViewById(R.id.text02);
        textViewSubTitle.setVisibility(View.GONE);
        button.setAlpha(1.0f);
        button.setEnabled(true);
        button.setText(fragment.getResources().getString(R.string.next_lesson_button));
        Button buttonSkipLesson = fragment.rootView.findViewById(R.id.button_skip);
        buttonSkipLesson.setEnabled(false);
        buttonSkipLesson.setAlpha(0.2f);
        // Cancels and clears the fragment's timer reference so that stopTimers and the next start
        // see no running timer.
        fragment.animationTimer.cancel();
        fragment.animationTimer = null;
    }
}
