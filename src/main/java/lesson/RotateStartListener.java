/*
 * Starts the rotation exercise of LessonTwoFragment on click. It stops running timers and hides a
 * hint that is still shown. It then builds a ten-frame list whose artwork depends on
 * isZoomerEnabled, greys out the next button and points it at StartLessonListener2. Finally it
 * resets the fragment's counters and hands everything to an EyeBlinkTimer stored as
 * animationTimer.
 */
package lesson;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import ru.zenvitra.restfortheeyes.R;

public class RotateStartListener implements View.OnClickListener {
	
	public final LessonTwoFragment lesson;
	
	public RotateStartListener(LessonTwoFragment lessonTwoFragment) {
		lesson = lessonTwoFragment;
	}

	@Override
	public void onClick(View v) {
		// Stopping timers first keeps an earlier animation from drawing over the new one.
		lesson.stopTimers();
		TextView drZoomer=(TextView)lesson.rootView.findViewById(R.id.drZoomer);
		// HelpHideTimer clears textBusy when it hides its label, so while textBusy is still set,
		// drZoomer is hidden here directly.
		if (lesson.textBusy) { 
			drZoomer.setVisibility(View.GONE);
			if (lesson.settings.animationEnabled) {
				drZoomer.startAnimation(android.view.animation.AnimationUtils.loadAnimation(lesson.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
			}			  	
		}

        Vector frames=new Vector();
		ImageView imageView=(ImageView)lesson.rootView.findViewById(R.id.image_view);
		
		// secondsLeft starts at exercise 1's iterationCount and also sets the timer length below.
		lesson.secondsLeft = lesson.settings.getExercise(1).iterationCount;
		lesson.startTime=System.currentTimeMillis();
		
		// frames
		if(lesson.settings.isZoomerEnabled) {
			frames.add(lesson.getResources().getDrawable(R.drawable.eyes_open));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_01));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_02));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_03));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_04));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_05));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_06));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_07));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_08));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_01));
		} else {
			frames.add(lesson.getResources().getDrawable(R.drawable.eyes_open_eye));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_01_eye));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_02_eye));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_03_eye));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_04_eye));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_05_eye));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_06_eye));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_07_eye));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_08_eye));
			frames.add(lesson.getResources().getDrawable(R.drawable.rotate_01_eye));
		}
		
		Button next = (Button)lesson.rootView.findViewById(R.id.button_next);
		// The button is greyed out and disabled here, then passed to the timer along with the
		// frames.
		next.setOnClickListener(new StartLessonListener2(lesson));
		next.setAlpha(0.2f);
		next.setEnabled(false);
		
		lesson.frameIndex=0;
		lesson.phase=0;
		lesson.cycleCount=0;
		lesson.blinkCount=0;
		lesson.setArrowDirection(true);
		
		lesson.activity.applyPanelSize(5);
		
		// frameLength is millisecInSec/8, truncated; for example, 1000 gives 125 ms. The duration
		// equals frameLength*8*secondsLeft*42, so with 125 ms and secondsLeft 3 it is (125*8*3*20
		// + 3*125*8)*2 = 126000 ms, ticking every 125 ms.
		int frameLength = lesson.settings.millisecInSec/8;
		lesson.animationTimer = new EyeBlinkTimer(lesson, (frameLength*8*lesson.secondsLeft*20 +
				lesson.secondsLeft*frameLength*8)*2, frameLength, imageView, frames, next).start();
	}
}
