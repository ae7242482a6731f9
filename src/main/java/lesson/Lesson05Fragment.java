/*
 * Shows the fifth lesson through a retained fragment built the same way as the first. The
 * constructor supplies activity and settings, onCreateView sets up the ad, and onResume rebuilds
 * the caption, counter, random zoomer hint, buttons and description. countdownValue, tickIndex,
 * startMillis and introTimer are public so RotationTimer01 can step frames and count down
 * repetitions on them. onPause and onDestroyView both go through cancelTimers, and onDestroyView
 * also saves the settings.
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

public class Lesson05Fragment extends androidx.fragment.app.Fragment implements LessonHost {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_lesson05, container, false);
		// Either branch leaves adView non-null for the pause, resume and destroy calls.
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
		if (adView!=null) { adView.destroy(); }
		super.onDestroy();
	}	
	
	@Override
	public void onDestroyView() {
		// Both timers are cancelled here as well as in onPause; cancelTimers tolerates fields that
		// are already null.
		cancelTimers();
		lessonModel.save();
		super.onDestroyView();
	}
	

	@Override
	public void onPause(){
		cancelTimers();
		if (adView!=null)   { adView.pause(); }
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// tickIndex restarts at 0, so a rotation cut short by a pause begins again from its first
		// frame.
		countdownValue = 0;
		tickIndex = 0;
		((ImageView)rootView.findViewById(R.id.strelka)).setVisibility(View.GONE);
		
		((TextView)rootView.findViewById(R.id.caption_lesson)).setText(lessonNumber+". "+getResources().getString(R.string.for_caption_lesson05));
		captionReady = true;
		// Exercise index 4 holds this lesson's repeat count, and RotationTimer01 reads the same
		// index again when the run ends.
		countdownValue = lessonModel.getExercise(4).iterationCount;
		
		setCounterText(""+countdownValue);
		
		if(lessonModel.isZoomerEnabled) {
			TextView drZoomer = ((TextView) rootView.findViewById(R.id.drZoomer));
			String[] zoomerHelpers = getResources().getStringArray(R.array.dr_zoomer_help_05);
			// Math.random() lies in [0,1), so scaling by the array length and truncating gives an
			// index from 0 to length-1; for example, length 4 and 0.9 give 3.
			int rndZoomer = (int) (Math.random()*zoomerHelpers.length);
			drZoomer.setText(zoomerHelpers[rndZoomer]);
			drZoomer.setVisibility(View.VISIBLE);
			if (lessonModel.animationEnabled) {
				drZoomer.startAnimation(android.view.animation.AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_visible_lowspeed));
			}
			// The hint fades out after 6500 ms, and the handle is stored so cancelTimers can stop
			// it.
			zoomerTimer = new FadeOutLabelTimer(this, 6500, 6500, drZoomer).start();	
		} else {
			((TextView)rootView.findViewById(R.id.drZoomer)).setVisibility(View.GONE);
			((ImageView)rootView.findViewById(R.id.image_view)).setImageDrawable(getResources().getDrawable(R.drawable.eyes_open_eye));
		}
		
		// Both buttons are reset on every resume, so an enabled or alpha state left by a finished
		// run does not carry over.
		Button skip = (Button)rootView.findViewById(R.id.button_skip);
		skip.setEnabled(true);
		skip.setAlpha(0.5f);
		skip.setOnClickListener(new SkipSecondLessonListener(this));
		
		Button next = (Button)rootView.findViewById(R.id.button_next);
		next.setAlpha(1.0f);
		next.setEnabled(true);
		next.setText(getResources().getString(R.string.start_lesson));
		next.setOnClickListener(new StartSecondSequenceListener(this));
		
		// show description
		final TextView description=(TextView)rootView.findViewById(R.id.text01);
		// The label needs an inflated rootView, so this runs only after onCreateView.
		updateHelpText(description);
		description.setOnClickListener(new ToggleHintListener(this, description));
		
		((LockableNestedScrollView)rootView.findViewById(R.id.nestedScroll)).setScrollingEnabled(true);
		// introTimer stays null until a run starts; cancelTimers has already cancelled it in
		// onPause.
		introTimer=null;
		if (adView!=null)   { adView.resume(); }
	}
	
	/**
	 * Shows the full lesson_05 description in help mode, otherwise its first 37 characters plus
	 * "...". The resource must be at least 37 characters long or substring throws.
	 */
	public void updateHelpText(TextView description) {
		if (helpMode) {
			if (lessonModel.animationEnabled) {
				description.startAnimation(android.view.animation.AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
			}
			description.setText(getResources().getString(R.string.lesson_05_opisanie));
		} else {
			if (lessonModel.animationEnabled) {
				description.startAnimation(android.view.animation.AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
			}
			description.setText(getResources().getString(R.string.lesson_05_opisanie).substring(0, 37)+"...");		
		}
	}	
	
	/**
	 * Leaves lessonModel null, which onCreateView dereferences, so the two-argument constructor
	 * has to supply it first.
	 */
	public Lesson05Fragment() {
		//no arguments constructor required
	}
	
	// timers and so on 
	public CountDownTimer introTimer;
	public CountDownTimer zoomerTimer;
	
	public View rootView;
	public AppSettings lessonModel;
	public AdView adView;
	public LaunchActivity activity;
	
	public int lessonNumber;
	public boolean captionReady;
	public boolean helpMode;
	
	/**
	 * RotationTimer01 advances tickIndex through the frame list and decrements countdownValue once
	 * per full pass. startMillis is subtracted from the finish time to get the run length.
	 */
	public int tickIndex;
	public int countdownValue;
	public long startMillis;
	
	public Lesson05Fragment(LaunchActivity a, AppSettings se) {
		activity=a;
		lessonModel = se;
		helpMode = se.lessonsEnabled;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retaining the instance keeps the constructor-set activity and lessonModel across
		// configuration changes.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	public androidx.fragment.app.Fragment asFragment() { return this; }

	@Override
	public void setLessonNumber(int n) { lessonNumber=n; }	
	
	/**
	 * Cancelling and nulling both handles makes repeated calls, such as onPause followed by
	 * onDestroyView, harmless.
	 */
	public void cancelTimers() {
		if (introTimer != null) { introTimer.cancel(); }
		if (zoomerTimer != null) { zoomerTimer.cancel(); }
		zoomerTimer = null;
		introTimer = null;
	}
	
	/**
	 * Needs an inflated rootView, since text03 is looked up on every call.
	 */
	public void setCounterText(String countdownText) {
		((TextView)rootView.findViewById(R.id.text03)).setText(countdownText);
	}
}
