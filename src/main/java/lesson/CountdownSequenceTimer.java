/*
 * Runs the first blinking exercise for Lesson01Fragment by alternating the Drawables in frames on
 * each tick. The fragment's startMillis field serves as the frame index here, and frameIndex
 * counts the remaining repetitions down. flags[0] is true only until the first non-zero frame, so
 * the opening frame 0 is not counted. When frameIndex reaches zero, onTick calls the fragment's
 * introTimer.onFinish, which records the results, re-enables the main button and clears
 * introTimer.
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
import app.model.LessonProgress;

public class CountdownSequenceTimer extends CountDownTimer {
    public final Lesson01Fragment lessonFragment;
    public final ImageView imageView;
    public final Vector frames;
    /**
     * A one-element array so this timer can clear the first-pass flag that StartLessonListener
     * created.
     */
    public final boolean [] flags;
    public final Button button;

    public CountdownSequenceTimer(Lesson01Fragment lessonFragment, long millisInFuture, long countDownInterval, ImageView imageView, Vector frames, boolean [] flags, Button button) {
        super(millisInFuture, countDownInterval);
        this.lessonFragment = lessonFragment;
        this.imageView = imageView;
        this.frames = frames;
        this.flags = flags;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With the two frames that StartLessonListener supplies, frame 0 and frame 1 alternate on
        // successive ticks.
        imageView.setImageDrawable((Drawable) frames.elementAt(lessonFragment.startMillis));
        lessonFragment.activity.applyPanelSize(1);
        lessonFragment.activity.vibrate(1);
        // Trace with frameIndex 10: tick 1 shows frame 0 with flags[0] still true, so no count is
        // taken; tick 2 shows frame 1 and clears the flag; ticks 3, 5, 7 and so on each take one
        // count, so zero is reached on tick 21.
        if (lessonFragment.startMillis == 0) {
            if (!flags[0]) {
                --lessonFragment.frameIndex;
            }
        } else {
            // On non-zero frames these calls come after the ones above, so they are the last panel
            // size and vibration set on that tick.
            lessonFragment.activity.applyPanelSize(2);
            lessonFragment.activity.vibrate(3);
            flags[0] = false;
        }
        if (lessonFragment.frameIndex == 0) {
            TextView label = (TextView) lessonFragment.rootView.findViewById(R.id.text03);
            label.setText("ГОТОВО!");
            label = (TextView) lessonFragment.rootView.findViewById(R.id.text02);
            label.setText("");
            label.setVisibility(View.GONE);

            // Finishes early through the fragment's field, so the remaining countdown time is
            // dropped and onFinish cancels this timer.
            lessonFragment.introTimer.onFinish();
        } else {
            lessonFragment.setCounterText("" + lessonFragment.frameIndex);
        }
        // Wraps the frame index back to 0 after the last Drawable, so the frames repeat in a
        // cycle.
        if (++lessonFragment.startMillis == frames.size()) {
            // один цикл закончился
            lessonFragment.startMillis = 0;
        }
    }

    @Override
    public void onFinish() {
// завершение внутреннего цикла
        if (lessonFragment.lessonModel.isZoomerEnabled) {
            imageView.setImageDrawable(lessonFragment.getResources().getDrawable(R.drawable.dr_zoomer_smile));
        } else {
            imageView.setImageDrawable(lessonFragment.getResources().getDrawable(R.drawable.eyes_open_eye));
        }
        lessonFragment.activity.vibrate(1);
        lessonFragment.activity.applyPanelSize(3);

        // frameIndex is reset before the totals below, so the recorded repeats are the full
        // iterationCount.
        lessonFragment.frameIndex = lessonFragment.lessonModel.getExercise(0).iterationCount;

        // накопление результатов упражнения
        long stopMillis = System.currentTimeMillis();

        //накопление результатов текущего упражнения
        lessonFragment.lessonModel.getExercise(0).countRun();
        // Elapsed time is counted from lastTickMillis, which StartLessonListener sets when the
        // exercise starts, and is cut to whole seconds.
        lessonFragment.lessonModel.getExercise(0).addDuration((stopMillis - lessonFragment.lastTickMillis) / 1000);
        LessonProgress exercise = lessonFragment.lessonModel.getExercise(0);
        // closeCount is capped at 1,000,000, e.g. 999,995 plus 10 is stored as 1,000,000.
        exercise.closeCount += lessonFragment.frameIndex;
        if (exercise.closeCount > 1000000) {
            exercise.closeCount = 1000000;
        }
        lessonFragment.lessonModel.getExercise(0).recordRepeats(lessonFragment.frameIndex);

        //расчет результатов всей сессии
        lessonFragment.activity.currentTimer.addDuration((stopMillis - lessonFragment.lastTickMillis) / 1000);
        lessonFragment.activity.currentTimer.countRun();
        // The session totals get the same run, duration, capped closeCount and repeat count as the
        // exercise.
        LessonProgress session = lessonFragment.activity.currentTimer;
        session.closeCount += lessonFragment.frameIndex;
        if (session.closeCount > 1000000) {
            session.closeCount = 1000000;
        }
        session.recordRepeats(lessonFragment.frameIndex);

        // Schedule slot 0 receives the same whole seconds as exercise 0.
        lessonFragment.activity.schedules[0].addDuration((stopMillis - lessonFragment.lastTickMillis) / 1000);

        TextView label = (TextView) lessonFragment.rootView.findViewById(R.id.text03);
        label.setText("ГОТОВО!");

        button.setAlpha(1f);
        button.setEnabled(true);
        button.setText(lessonFragment.getResources().getString(R.string.next_lesson_button));

        // Skip is disabled and dimmed to 0.2 once the exercise has completed.
        Button skipButton = (Button) lessonFragment.rootView.findViewById(R.id.button_skip);
        skipButton.setEnabled(false);
        skipButton.setAlpha(0.2f);

        //очищаем ссылку на timer
        lessonFragment.introTimer.cancel();
        lessonFragment.introTimer = null;
    }
}
