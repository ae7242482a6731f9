/*
 * Counts down once and acts only at the end. It hides the caption TextView, plays a slow fade-out
 * when the fragment's settings enable animation, and clears the fragment's started flag. onTick
 * does nothing, so only the total duration matters.
 */
package lesson;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import ru.zenvitra.restfortheeyes.R;

public class CaptionHideTimer extends CountDownTimer {
	
	public final Lesson06Fragment lesson;
	public final TextView captionView;

	@Override
	public void onFinish() {
		captionView.setVisibility(View.GONE);
		if (lesson.lesson.animationEnabled) {
			captionView.startAnimation(android.view.animation.AnimationUtils.loadAnimation(lesson.rootView.getContext(), R.anim.text_view_unvisible_lowspeed));
		}		
		lesson.started=false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
							
	}
	
	public CaptionHideTimer(Lesson06Fragment lesson, long millisInFuture, long countDownInterval, TextView captionView) {
		super(millisInFuture, countDownInterval);
		this.lesson=lesson;
		this.captionView=captionView;
	}

}
