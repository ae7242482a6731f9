package lesson;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import app.quarirex.AppSettings;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class Lesson01Fragment extends androidx.fragment.app.o_2 implements LessonHost {

	@Override
	public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_lesson01, container, false);
		// Both branches look up adView, so after this it is null only if the layout lacks
		// R.id.adView.
		if (lessonModel.advertEnabled) {
			adView = rootView.findViewById(R.id.adView);
			adView.b(lessonModel.reminder.c);
		} else {
			adView = (AdView) rootView.findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
		}
		return rootView;
	}	
	
	@Override
	public void J() {
		if (adView!=null) { adView.a(); }
		I=true;
	}
	
	@Override
	public void K() {
		// Only introTimer is stopped here. cancelTimers, called from O, also stops zoomerTimer.
		if (introTimer!=null) { introTimer.cancel(); }
		introTimer=null;
		lessonModel.save();
		I=true;
	}	

	@Override
	public void O(){
		cancelTimers();
		if (adView!=null)   { adView.c(); }
		I=true;
	}
	
	@Override
	public void P(){

		I=true;
		((TextView)rootView.findViewById(R.id.caption_lesson)).setText(lessonNumber+". "+y().getString(R.string.for_caption_lesson01));
		captionReady = true;
		
		if(lessonModel.isZoomerEnabled) {
			TextView drZoomer = ((TextView) rootView.findViewById(R.id.drZoomer));
			drZoomer.setVisibility(View.VISIBLE);
			((ImageView)rootView.findViewById(R.id.image_view)).setImageDrawable(y().getDrawable(R.drawable.dr_zoomer_smile_lite));
			// Total and interval are both 6500 ms, so the timer finishes once, after 6.5 s.
			zoomerTimer = new FadeOutTextTimer(this, 6500, 6500, drZoomer).start();	
			if (lessonModel.animationEnabled) {
				androidx.fragment.app.n_2.c(rootView, R.anim.text_view_visible_lowspeed, drZoomer);
			}
		} else {
			((TextView)rootView.findViewById(R.id.drZoomer)).setVisibility(View.GONE);
			((ImageView)rootView.findViewById(R.id.image_view)).setImageDrawable(y().getDrawable(R.drawable.eyes_open_eye));
		}
		
		// P resets both buttons every time it runs, so enabled or alpha state from an earlier pass
		// does not carry over. Alpha 1.0 marks the main action and 0.5 the secondary one.
		Button next = (Button)rootView.findViewById(R.id.button_next);
		next.setAlpha(1.0f);
		next.setEnabled(true);
		Button skip = (Button)rootView.findViewById(R.id.button_skip);
		skip.setEnabled(true);
		skip.setAlpha(0.5f);
		skip.setOnClickListener(new SkipLessonListener(this));		
		next.setText(y().getString(R.string.start_lesson));
		next.setOnClickListener(new StartLessonListener(this));
		final TextView description=(TextView)rootView.findViewById(R.id.text01);
		updateHelpText(description);
		description.setOnClickListener(new ToggleDescriptionListener(this, description));
		
		((LockableNestedScrollView)rootView.findViewById(R.id.nestedScroll)).setScrollingEnabled(true);
		// The counter starts from exercise 0's c.
		setCounterText(""+lessonModel.getExercise(0).c);
		introTimer=null;
		if (adView!=null)    { adView.d(); }
	}
	
	/**
	 * Shows the full description in help mode, otherwise its first 34 characters plus "...". The
	 * string must hold at least 34 characters, or substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public void updateHelpText(TextView description) {
		if (helpMode) {
  			if (lessonModel.animationEnabled) {
  				androidx.fragment.app.n_2.c(rootView, R.anim.text_view_help_visible, description);
              }
			description.setText(y().getString(R.string.lesson_01_opisanie));
  		} else {
  			if (lessonModel.animationEnabled) {
  				androidx.fragment.app.n_2.c(rootView, R.anim.text_view_help_visible, description);
              }
  			description.setText(y().getString(R.string.lesson_01_opisanie).substring(0, 34)+"...");	
  		}
	}	

	public Lesson01Fragment() {
	    //no args constructor required
	}	
	
	// lesson timer
	public CountDownTimer introTimer;
	
	public View rootView;
	public AdView adView;
	public AppSettings lessonModel;
	public LaunchActivity activity;
	public int startMillis;
	public long lastTickMillis;
	public int lessonNumber=0;
	public boolean captionReady;
	public boolean helpMode;
	public CountDownTimer zoomerTimer;
	public int frameIndex=0;
	
	public Lesson01Fragment(LaunchActivity a, AppSettings se) {
		activity=a;
		lessonModel = se;
		// When lessonsEnabled is true, the full description is shown on first display.
		helpMode = se.lessonsEnabled;
	}
	
	@Override
	public void H(Bundle savedInstanceState) {
		i0(true);
		super.H(savedInstanceState);
	}	
	
	@Override
	public androidx.fragment.app.o_2 asFragment() { return this; }
	
	/**
	 * Can run any number of times: a null timer is skipped, and both fields are nulled after
	 * cancelling.
	 */
	public void cancelTimers() {
		if (introTimer != null) { introTimer.cancel(); }
		if (zoomerTimer != null) { zoomerTimer.cancel(); }
		zoomerTimer = null;
		introTimer = null;
	}
	
	public void setCounterText(String countdownText) {
		((TextView)rootView.findViewById(R.id.text03)).setText(countdownText);	
	}
	
	@Override
	public void setLessonNumber(int n) { lessonNumber=n; }	
}
