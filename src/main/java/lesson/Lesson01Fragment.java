/*
 * Shows the first lesson through a retained fragment whose public fields are read by listeners and
 * timers in this package. onCreateView inflates the layout and either loads or hides the ad.
 * onResume rebuilds the visible state on every pass: the caption numbered by lessonNumber, the
 * optional zoomer hint with its fade-out timer, both buttons and their listeners, the description,
 * and a counter from exercise 0. onPause cancels both timers, and onDestroyView stops introTimer
 * and saves the settings.
 */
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

public class Lesson01Fragment extends androidx.fragment.app.Fragment implements LessonHost {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_lesson01, container, false);
		// Both branches leave adView non-null, so the later pause, resume and destroy calls always
		// have a view to act on; only the advertEnabled branch issues a request, taken from
		// lessonModel.reminder.
		if (lessonModel.advertEnabled) {
			adView = rootView.findViewById(R.id.adView);
			adView.loadAd(lessonModel.reminder.adRequest);
		} else {
			adView = (AdView) rootView.findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
		}
		return rootView;
	}	
	
	@Override
	public void onDestroy() {
		// The ad is destroyed with the fragment rather than with its view, and
		// setRetainInstance(true) lets one fragment outlive several views.
		if (adView!=null) { adView.destroy(); }
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// Only introTimer is stopped here. cancelTimers, called from onPause, also stops zoomerTimer.
		if (introTimer!=null) { introTimer.cancel(); }
		introTimer=null;
		// Settings are written out whenever the view is torn down, so counts recorded during the
		// lesson persist before any new view is built.
		lessonModel.save();
		super.onDestroyView();
	}	

	@Override
	public void onPause(){
		// Timers stop before the ad pauses, so no tick updates views after the fragment leaves the
		// foreground.
		cancelTimers();
		if (adView!=null)   { adView.pause(); }
		super.onPause();
	}
	
	@Override
	public void onResume(){

		super.onResume();
		((TextView)rootView.findViewById(R.id.caption_lesson)).setText(lessonNumber+". "+getResources().getString(R.string.for_caption_lesson01));
		captionReady = true;
		
		if(lessonModel.isZoomerEnabled) {
			TextView drZoomer = ((TextView) rootView.findViewById(R.id.drZoomer));
			drZoomer.setVisibility(View.VISIBLE);
			((ImageView)rootView.findViewById(R.id.image_view)).setImageDrawable(getResources().getDrawable(R.drawable.dr_zoomer_smile_lite));
			// The 6500 ms length is also the interval, so the hint fades out after about 6.5 s;
			// the handle is kept so cancelTimers can stop it early.
			zoomerTimer = new FadeOutTextTimer(this, 6500, 6500, drZoomer).start();	
			if (lessonModel.animationEnabled) {
				drZoomer.startAnimation(android.view.animation.AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_visible_lowspeed));
			}
		} else {
			((TextView)rootView.findViewById(R.id.drZoomer)).setVisibility(View.GONE);
			((ImageView)rootView.findViewById(R.id.image_view)).setImageDrawable(getResources().getDrawable(R.drawable.eyes_open_eye));
		}
		
		// onResume resets both buttons every time it runs, so enabled or alpha state from an earlier pass
		// does not carry over. Alpha 1.0 marks the main action and 0.5 the secondary one.
		Button next = (Button)rootView.findViewById(R.id.button_next);
		next.setAlpha(1.0f);
		next.setEnabled(true);
		Button skip = (Button)rootView.findViewById(R.id.button_skip);
		skip.setEnabled(true);
		skip.setAlpha(0.5f);
		skip.setOnClickListener(new SkipLessonListener(this));		
		next.setText(getResources().getString(R.string.start_lesson));
		next.setOnClickListener(new StartLessonListener(this));
		final TextView description=(TextView)rootView.findViewById(R.id.text01);
		updateHelpText(description);
		description.setOnClickListener(new ToggleDescriptionListener(this, description));
		
		((LockableNestedScrollView)rootView.findViewById(R.id.nestedScroll)).setScrollingEnabled(true);
		// The counter starts at exercise 0's iterationCount, shown as plain digits.
		setCounterText(""+lessonModel.getExercise(0).iterationCount);
		introTimer=null;
		if (adView!=null)    { adView.resume(); }
	}
	
	/**
	 * In help mode this shows the full lesson_01 description, otherwise its first 34 characters
	 * plus "...". The same fade-in plays in both branches when animation is on. substring(0, 34)
	 * throws if the resource is shorter than 34 characters.
	 */
	public void updateHelpText(TextView description) {
		if (helpMode) {
  			if (lessonModel.animationEnabled) {
  				description.startAnimation(android.view.animation.AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
              }
			description.setText(getResources().getString(R.string.lesson_01_opisanie));
  		} else {
  			if (lessonModel.animationEnabled) {
  				description.startAnimation(android.view.animation.AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
              }
  			description.setText(getResources().getString(R.string.lesson_01_opisanie).substring(0, 34)+"...");	
  		}
	}	

	/**
	 * Leaves activity and lessonModel null, and onCreateView dereferences lessonModel at once, so
	 * these fields must be set before the view is created.
	 */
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
	/**
	 * helpMode starts from lessonsEnabled and chooses the full or shortened description in
	 * updateHelpText.
	 */
	public boolean helpMode;
	public CountDownTimer zoomerTimer;
	public int frameIndex=0;
	
	public Lesson01Fragment(LaunchActivity a, AppSettings se) {
		activity=a;
		lessonModel = se;
		helpMode = se.lessonsEnabled;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retaining the instance keeps activity and lessonModel, which only the constructor sets,
		// across configuration changes.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	public androidx.fragment.app.Fragment asFragment() { return this; }
	
	/**
	 * The null checks let this run when a timer was never started; nulling both marks the lesson
	 * as idle.
	 */
	public void cancelTimers() {
		if (introTimer != null) { introTimer.cancel(); }
		if (zoomerTimer != null) { zoomerTimer.cancel(); }
		zoomerTimer = null;
		introTimer = null;
	}
	
	/**
	 * Writes the counter into text03, so rootView must already be inflated.
	 */
	public void setCounterText(String countdownText) {
		((TextView)rootView.findViewById(R.id.text03)).setText(countdownText);	
	}
	
	@Override
	public void setLessonNumber(int n) { lessonNumber=n; }	
}
