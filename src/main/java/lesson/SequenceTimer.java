/*
 * Drives the lesson 3 exercise one frame per tick, as a three-stage machine kept in the fragment's
 * animState, frameIndex, tickCount and counters. Stage 0 loops the first row of the frame table
 * until firstCount reaches 0. Stage 1 is a ten-tick pause that shows the closed-eye image on tick
 * 4 and reopens on tick 6. Stage 2 loops the second row until secondCount reaches 0. After each
 * tick the counter shows firstCount:secondCount. When both reach zero, onFinish records the run's
 * statistics, shows the done state and cancels the timer.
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

public class SequenceTimer extends CountDownTimer {
    public final Lesson03Fragment lesson;
    public final ImageView image;
    public final Vector<Drawable> Drawables;
    /**
     * Two rows of indices into Drawables, one row for each frame-playing stage.
     */
    public final int[][] sequences;
    /**
     * The button that onFinish turns into the enabled next-lesson button.
     */
    public final Button nextButton;

    public SequenceTimer(Lesson03Fragment lesson, long millisInFuture, long interval, ImageView image, Vector<Drawable> Drawables, int[][] sequences, Button nextButton) {
        super(millisInFuture, interval);
        this.lesson = lesson;
        this.image = image;
        this.Drawables = Drawables;
        this.sequences = sequences;
        this.nextButton = nextButton;
    }

    public void onTick(long millisUntilFinished) {
        switch (lesson.animState) {
            case 0:
                image.setImageDrawable(Drawables.elementAt(sequences[0][lesson.frameIndex]));
                // Every fifth frame of a 12-frame row, at indices 4 and 9, applyPanelSize gets
                // frameIndex % 3 + 11: 12 for index 4 and 11 for index 9.
                if ((lesson.frameIndex + 1) % 5 == 0) {
                    lesson.activity.applyPanelSize(lesson.frameIndex % 3 + 11);
                }
                lesson.frameIndex++;
                // A full pass through the row ends one loop; e.g. firstCount 3 becomes 2 after the
                // 12th frame.
                if (lesson.frameIndex == sequences[0].length) {
                    lesson.frameIndex = 0;
                    lesson.activity.vibrate(1);
                    lesson.activity.applyPanelSize(4);
                    lesson.firstCount--;

                    // Leaving stage 0 does not reset tickCount, so the pause depends on the start
                    // click having set it to 0.
                    if (lesson.firstCount == 0) {
                        lesson.animState = 1;
                        image.setImageDrawable(Drawables.elementAt(0));
                    }
                }
                break;
            case 1:
                // Pause ticks other than 4, 6 and 10 change nothing, so the pause lasts ten ticks
                // in all.
                lesson.tickCount++;
                if (lesson.tickCount == 4) {//закрытие глаз
                    // The closed-eye image follows the same zoomer flag that chose the frame set
                    // at start.
                    if (lesson.lessonData.isZoomerEnabled) {
                        image.setImageDrawable(lesson.getResources().getDrawable(R.drawable.eyes_close));
                    } else {
                        image.setImageDrawable(lesson.getResources().getDrawable(R.drawable.eyes_close_eye));
                    }
                    lesson.activity.applyPanelSize(6);
                    break;
                }
                if (lesson.tickCount == 6) {//открытие глаз
                    image.setImageDrawable(Drawables.elementAt(0));
                    break;
                }
                if (lesson.tickCount == 10) {//переход к второй последовательности
                    lesson.animState = 2;
                    lesson.frameIndex = 0;
                    lesson.activity.applyPanelSize(6);
                    // The second row steps through the frames downward, so the arrow switches to
                    // the other image.
                    lesson.setArrow(false);
                    lesson.activity.vibrate(3);
                    break;
                }
                break;
            case 2:
                image.setImageDrawable(Drawables.elementAt(sequences[1][lesson.frameIndex]));
                if ((lesson.frameIndex + 1) % 5 == 0) {
                    lesson.activity.applyPanelSize(lesson.frameIndex % 3 + 11);
                }
                lesson.frameIndex++;
                if (lesson.frameIndex == sequences[1].length) {
                    lesson.frameIndex = 0;
                    lesson.activity.vibrate(1);
                    lesson.activity.applyPanelSize(4);
                    lesson.secondCount--;

                    // With secondCount now 0, the sum check below sees 0 in this same tick and
                    // ends the run.
                    if (lesson.secondCount == 0) {
                        image.setImageDrawable(Drawables.elementAt(0));
                        lesson.animState = 1;
                        lesson.tickCount = 0;
                    }
                }
                break;

        }
        // Completion is detected here rather than by the countdown running out, since the
        // countdown length has slack. With an iteration count of 0, the sum is already 0 on the
        // first tick.
        if (lesson.firstCount + lesson.secondCount == 0) {
            // pendingTimer holds this timer, because start() returns it, so this calls onFinish
            // directly; the field must not be null while the run is active.
            lesson.pendingTimer.onFinish();
        } else {
            lesson.setCounterText(lesson.firstCount + ":" + lesson.secondCount);
        }
    }

    public void onFinish() {
        if (lesson.lessonData.isZoomerEnabled) {
            image.setImageDrawable(lesson.getResources().getDrawable(R.drawable.dr_zoomer_smile));
        } else {
            image.setImageDrawable(lesson.getResources().getDrawable(R.drawable.eyes_open_eye));
        }

        lesson.activity.vibrate(2);
        lesson.activity.applyPanelSize(3);

        // The counts are restored before the statistics calls, so addRepetitions records twice the
        // iteration count (e.g. 6 for 3 loops per row), and the next run starts full.
        lesson.firstCount = lesson.lessonData.getExercise(2).iterationCount;
        lesson.secondCount = lesson.lessonData.getExercise(2).iterationCount;

        // Durations are recorded in whole seconds by integer division; e.g. 20750 ms since
        // startTime records 20.
        final long nowTimer = System.currentTimeMillis();
        lesson.lessonData.getExercise(2).countRun();
        lesson.lessonData.getExercise(2).addDuration((nowTimer - lesson.startTime) / 1000);
        lesson.lessonData.getExercise(2).addRepetitions(lesson.firstCount + lesson.secondCount);
        lesson.activity.currentTimer.addDuration((nowTimer - lesson.startTime) / 1000);
        // schedules[2] receives only the duration, while the exercise and currentTimer also count
        // a run and repetitions.
        lesson.activity.schedules[2].addDuration((nowTimer - lesson.startTime) / 1000);
        lesson.activity.currentTimer.countRun();
        lesson.activity.currentTimer.addRepetitions(lesson.firstCount + lesson.secondCount);

        TextView c_text = (TextView) lesson.rootView.findViewById(R.id.text03);
        // The counter view is reused to show a fixed completion message.
        c_text.setText("СДЕЛАНО!");
        ImageView imgView = (ImageView) lesson.rootView.findViewById(R.id.strelka);
        imgView.setVisibility(View.GONE);
        TextView text2 = (TextView) lesson.rootView.findViewById(R.id.text02);
        text2.setText("");
        text2.setVisibility(View.GONE);

        // nextButton is button_next, which was wired to SkipClickListener when the run started, so
        // tapping it now shows the lesson's page.
        nextButton.setAlpha(1);
        nextButton.setEnabled(true);
        nextButton.setText(lesson.getResources().getString(R.string.next_lesson_button));

        Button skipButton = (Button) lesson.rootView.findViewById(R.id.button_skip);
        skipButton.setEnabled(false);
        skipButton.setAlpha(0.2f);

        // Cancelling and clearing the field stops further ticks and leaves nothing for stopTimers
        // to cancel.
        lesson.pendingTimer.cancel();
        lesson.pendingTimer = null;
    }

}
