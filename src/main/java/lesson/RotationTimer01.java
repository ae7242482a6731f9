/*
 * Steps the rotation of Lesson05Fragment. Each tick shows the frame at tickIndex and advances it,
 * and a full pass through the list decrements countdownValue. When countdownValue reaches zero,
 * onTick calls onFinish on the fragment's introTimer. onFinish records the run into exercise 4,
 * the activity's currentTimer and schedules[4], shows a result text, enables next and disables
 * skip, then cancels and clears introTimer.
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

public class RotationTimer01 extends CountDownTimer {
	
	public final Lesson05Fragment lesson;
	public final ImageView zoomerView;
	public final Vector frames;
	public final Button nextButton;

	@Override
	public void onFinish() {
		// The final image depends on isZoomerEnabled, matching the frame set the lesson uses.
		if(lesson.lessonModel.isZoomerEnabled) {
			zoomerView.setImageDrawable(lesson.getResources().getDrawable(R.drawable.dr_zoomer_smile));
		} else {
			zoomerView.setImageDrawable(lesson.getResources().getDrawable(R.drawable.eyes_open_eye));
		}
		lesson.activity.vibrate(1);
		
		lesson.activity.applyPanelSize(3);
		// The exercise's iterationCount is read before countRun() runs and added as blinks with
		// recordRepeats(countdownValue). currentTimer follows the same order.
		lesson.countdownValue = lesson.lessonModel.getExercise(4).iterationCount;
		long finishedMillis = System.currentTimeMillis();
		lesson.lessonModel.getExercise(4).countRun();
		// Elapsed time is stored in whole seconds, because (finishedMillis - startMillis)/1000
		// truncates; for example, 12800 ms becomes 12.
		lesson.lessonModel.getExercise(4).addDuration(((finishedMillis-lesson.startMillis)/1000));
		lesson.lessonModel.getExercise(4).recordRepeats(lesson.countdownValue);
		lesson.activity.currentTimer.addDuration(((finishedMillis-lesson.startMillis)/1000));
		lesson.activity.schedules[4].addDuration(((finishedMillis-lesson.startMillis)/1000));
		lesson.activity.currentTimer.countRun();
		lesson.activity.currentTimer.recordRepeats(lesson.countdownValue);	
		
		((TextView)lesson.rootView.findViewById(R.id.text03)).setText("ШИКАРНО!");
		
		// The text02 description is emptied and removed so the result text stands alone.
		TextView description=(TextView)lesson.rootView.findViewById(R.id.text02);
		description.setText("");
		description.setVisibility(View.GONE);
		
		// Next becomes the main action with the next-lesson label, while skip is dimmed to 0.2 and
		// disabled.
		nextButton.setAlpha(1.0f);
		nextButton.setEnabled(true);
		nextButton.setText(lesson.getResources().getString(R.string.next_lesson_button));
		Button skip = (Button)lesson.rootView.findViewById(R.id.button_skip);
		skip.setEnabled(false);
		skip.setAlpha(0.2f);
		
		// Cancelling introTimer stops further ticks. onTick reaches onFinish through introTimer,
		// so that field has to be set for the run to end.
		lesson.introTimer.cancel();
		lesson.introTimer = null;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// tickIndex stays within 0..frames.size()-1 because onResume resets it and the wrap below
		// returns it to 0. For example, with 10 frames, ticks 1 to 10 show frames 0 to 9, then one
		// repetition is counted.
		zoomerView.setImageDrawable((Drawable) frames.elementAt(lesson.tickIndex));
		lesson.tickIndex++;
		if (lesson.tickIndex == frames.size()) {
			lesson.tickIndex = 0;
			// The panel is resized with code 7 once for each completed rotation.
			lesson.activity.applyPanelSize(7);
			lesson.countdownValue--;
			if (lesson.countdownValue == 0) {
				if(lesson.lessonModel.isZoomerEnabled) {
					zoomerView.setImageDrawable(lesson.getResources().getDrawable(R.drawable.dr_zoomer_smile));
				} else {
					zoomerView.setImageDrawable(lesson.getResources().getDrawable(R.drawable.eyes_open_eye));
				}
			}
		}
		// The check runs on every tick, not only at the wrap. At zero the run ends through
		// onFinish; otherwise the counter shows the repetitions left.
		if (lesson.countdownValue == 0) {
			lesson.introTimer.onFinish();
		} else {
			lesson.setCounterText(""+lesson.countdownValue);
		}
	}
	
	public RotationTimer01(Lesson05Fragment lesson, long millisInFuture, long countDownInterval,
			ImageView zoomerView, Vector frames, Button nextButton) {
		super(millisInFuture, countDownInterval);
		this.lesson = lesson;
		this.zoomerView = zoomerView;
		this.frames = frames;
		this.nextButton = nextButton;
	}
}
