/*
 * Drives the exercise animation for Lesson04Fragment as a CountDownTimer and keeps all of its
 * progress in that fragment's public fields (phase, frameIndex, phaseTicks, firstPhaseLoops,
 * secondPhaseLoops). Phase 0 plays the frame indexes in sequences[0] once for each firstPhaseLoops
 * count. Phase 1 is a pause measured in ticks, and phase 2 plays sequences[1] for each
 * secondPhaseLoops count before returning to phase 1. When both counters reach zero, onTick hands
 * over to onFinish, which records results, resets the UI and clears the fragment's timer
 * reference. The fragment's onResume resets the shared fields, so a resumed screen starts again
 * from phase 0.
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

public class BlinkSequenceTimer extends CountDownTimer {
    public final Lesson04Fragment lessonFragment;
    public final ImageView imageView;
    /**
     * Holds Drawables; the entries of sequences are indexes into this Vector, and index 0 is the
     * frame shown between phases.
     */
    public final Vector frames;
    /**
     * Row 0 is the frame order for phase 0 and row 1 the order for phase 2; each row's length is
     * one loop.
     */
    public final int[][] sequences;
    public final Button button;

    public BlinkSequenceTimer(Lesson04Fragment lessonFragment, long millisInFuture, long countDownInterval, ImageView imageView, Vector frames, int[][] sequences, Button button) {
        super(millisInFuture, countDownInterval);
        this.lessonFragment = lessonFragment;
        this.imageView = imageView;
        this.frames = frames;
        this.sequences = sequences;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (lessonFragment.phase) {
            case 0:
                // frameIndex walks sequences[0]; with a row of length 4 it shows positions 0 to 3,
                // and the increment to 4 ends the loop and resets it to 0.
                imageView.setImageDrawable((Drawable) frames.elementAt(sequences[0][lessonFragment.frameIndex]));
                if (++lessonFragment.frameIndex == sequences[0].length) {
                    // один цикл закончился
                    lessonFragment.frameIndex = 0;
                    lessonFragment.activity.vibrate(0);
                    lessonFragment.activity.applyPanelSize(4);

                    // Each finished loop costs one count, so a start value of 5 takes five full
                    // passes of sequences[0] before the pause phase begins.
                    --lessonFragment.firstPhaseLoops;
                    if (lessonFragment.firstPhaseLoops == 0) {
                        lessonFragment.phase = 1;
                        // Frame 0 is shown so the pause phase starts from a fixed picture.
                        imageView.setImageDrawable((Drawable) frames.elementAt(0));
                    }
                }
                break;
            case 1:
                // phaseTicks starts at 0 from onResume. The lids close on the fourth pause tick, reopen
                // on the sixth, and phase 2 starts on the tenth.
                ++lessonFragment.phaseTicks;
                if (lessonFragment.phaseTicks == 4) {
                    // опускаем веки
                    if (lessonFragment.settings.isZoomerEnabled) {
                        imageView.setImageDrawable(lessonFragment.getResources()
                            .getDrawable(R.drawable.eyes_close));
                    } else {
                        imageView.setImageDrawable(lessonFragment.getResources()
                            .getDrawable(R.drawable.eyes_close_eye));
                    }
                    lessonFragment.activity.applyPanelSize(6);
                } else if (lessonFragment.phaseTicks == 6) {
                    // поднимаем веки
                    imageView.setImageDrawable((Drawable) frames.elementAt(0));
                } else if (lessonFragment.phaseTicks == 10) {
                    // завершение паузы, движение веками
                    lessonFragment.phase = 2;
                    lessonFragment.frameIndex = 0;
                    lessonFragment.activity.vibrate(2);
                    lessonFragment.activity.applyPanelSize(5);

                    // Switches the arrow to the left-right image at 55 dp, to match the second
                    // movement.
                    lessonFragment.setArrowMode(false);
                }
                break;
            case 2:
                // Same stepping as phase 0, but over sequences[1] and counting down
                // secondPhaseLoops.
                imageView.setImageDrawable((Drawable) frames.elementAt(sequences[1][lessonFragment.frameIndex]));
                if (++lessonFragment.frameIndex == sequences[1].length) {
                    // один цикл закончился
                    lessonFragment.frameIndex = 0;
                    lessonFragment.activity.vibrate(0);
                    lessonFragment.activity.applyPanelSize(4);

                    --lessonFragment.secondPhaseLoops;
                    if (lessonFragment.secondPhaseLoops == 0) {
                        imageView.setImageDrawable((Drawable) frames.elementAt(0));

                        // Returns to the pause phase with its tick count reset; firstPhaseLoops is
                        // already zero here, so the check below finishes the exercise on this same
                        // tick.
                        lessonFragment.phase = 1;
                        lessonFragment.phaseTicks = 0;
                    }
                }
                break;
        }

        // The exercise ends only when both counters are zero. Otherwise the counter shows both
        // remaining counts, e.g. "3:5" after two of five first-phase loops.
        if (lessonFragment.firstPhaseLoops + lessonFragment.secondPhaseLoops == 0) {
            // Goes through the fragment's sequenceTimer field instead of this object; onFinish
            // then cancels that timer and clears the field.
            lessonFragment.sequenceTimer.onFinish();
        } else {
            lessonFragment.setCounterText(lessonFragment.firstPhaseLoops + ":" + lessonFragment.secondPhaseLoops);
        }
    }

    @Override
    public void onFinish() {
        // Runs either when millisInFuture elapses or when onTick calls it directly, and in both
        // cases shows the resting image for the current style.
        if (lessonFragment.settings.isZoomerEnabled) {
            imageView.setImageDrawable(lessonFragment.getResources().getDrawable(R.drawable.dr_zoomer_smile));
        } else {
            imageView.setImageDrawable(lessonFragment.getResources().getDrawable(R.drawable.eyes_open_eye));
        }
        lessonFragment.activity.vibrate(3);
        lessonFragment.activity.applyPanelSize(3);

        // Counters are restored before the totals below are recorded, so addRepetitions receives
        // 2 × iterationCount.
        lessonFragment.firstPhaseLoops = lessonFragment.settings.getExercise(3).iterationCount;
        lessonFragment.secondPhaseLoops = lessonFragment.settings.getExercise(3).iterationCount;

        // накопление результатов упражнения
        long stopTime = System.currentTimeMillis();

        //накопление результатов текущего упражнения
        lessonFragment.settings.getExercise(3).countRun();
        // Durations are whole seconds by integer division, e.g. 65,400 ms since startTime adds 65.
        lessonFragment.settings.getExercise(3).addDuration((stopTime - lessonFragment.startTime) / 1000);
        lessonFragment.settings.getExercise(3).addRepetitions(lessonFragment.firstPhaseLoops + lessonFragment.secondPhaseLoops);

        //расчет результатов всей сессии
        lessonFragment.activity.currentTimer.addDuration((stopTime - lessonFragment.startTime) / 1000);

        // The same elapsed seconds also go to schedule slot 3, which matches the exercise index
        // used above.
        lessonFragment.activity.schedules[3].addDuration((stopTime - lessonFragment.startTime) / 1000);

        lessonFragment.activity.currentTimer.countRun();

        lessonFragment.activity.currentTimer.addRepetitions(lessonFragment.firstPhaseLoops + lessonFragment.secondPhaseLoops);

        ((TextView) lessonFragment.rootView.findViewById(R.id.text03)).setText("КРУТО!");
        ((ImageView) lessonFragment.rootView.findViewById(R.id.strelka)).setVisibility(View.GONE);
        // The hint line is cleared and removed from layout so it takes no space on the finished
        // screen.
        TextView hintLabel = (TextView) lessonFragment.rootView.findViewById(R.id.text02);
        hintLabel.setText("");
        hintLabel.setVisibility(View.GONE);

        // The main button becomes active again with the next-lesson label, while skip is disabled
        // and dimmed because the exercise is complete.
        button.setAlpha(1f);
        button.setEnabled(true);
        button.setText(lessonFragment.getResources().getString(R.string.next_lesson_button));

        Button skipButton = (Button) lessonFragment.rootView.findViewById(R.id.button_skip);
        skipButton.setEnabled(false);
        skipButton.setAlpha(0.2f);

        //очищаем ссылку на timer
        lessonFragment.sequenceTimer.cancel();
        lessonFragment.sequenceTimer = null;
    }

}
