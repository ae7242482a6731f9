/*
 * Counts down for LessonTwoFragment and acts only at the end. It hides the help TextView, fades it
 * out when settings.animationEnabled is set, and clears textBusy. RotateStartListener reads
 * textBusy to decide whether the drZoomer label still needs hiding.
 */
package lesson;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import ru.zenvitra.restfortheeyes.R;

public class HelpHideTimer extends CountDownTimer {
	
	public final LessonTwoFragment lesson;
	public final TextView helpView;

	@Override
	public void onFinish() {
		helpView.setVisibility(View.GONE);
		if (lesson.settings.animationEnabled) {
			helpView.startAnimation(android.view.animation.AnimationUtils.loadAnimation(lesson.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
		}		
		lesson.textBusy=false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
							
	}
	
	public HelpHideTimer(LessonTwoFragment lesson, long millisInFuture, long countDownInterval, TextView helpView) {
		super(millisInFuture, countDownInterval);
		this.lesson=lesson;
		this.helpView=helpView;
	}	
}
