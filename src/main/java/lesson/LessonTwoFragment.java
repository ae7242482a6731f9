/*
 * Hosts the eye-rotation lesson. onResume resets the screen to its start state: caption,
 * configured repetition count, optional help prompt with its hide timer, skip and start buttons,
 * and the tappable description. The public counters and timer fields are the shared state that
 * EyeBlinkTimer reads and advances on each tick. stopTimers runs on pause and on view destruction,
 * so leaving the screen abandons a running exercise, and onDestroyView also saves the settings.
 * setCountdownText and setArrowDirection are the hooks the timer uses to update the view.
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

import android.view.animation.AnimationUtils;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import app.quarirex.AppSettings;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class LessonTwoFragment extends Fragment implements LessonHost {

    public View rootView;
    public LaunchActivity activity;
    /**
     * Exercise timer. EyeBlinkTimer calls onFinish on it and then cancels and clears it.
     */
    public CountDownTimer animationTimer;
    public CountDownTimer promptTimer;
    public AppSettings settings;
    public AdView adView;
    /**
     * Exercise state advanced by EyeBlinkTimer: phase runs 0 to 3, cycleCount counts frame loops
     * up to 5, and blinkCount counts the ticks of a pause.
     */
    public int phase, cycleCount, blinkCount;
    public int lessonNumber = 0, secondsLeft = 0;
    public long startTime;
    public int frameIndex;
    public boolean fullDescription, textBusy;

    /**
     * Leaves activity and settings null. The lifecycle methods below dereference settings, so
     * working instances come from the two-argument constructor.
     */
    public LessonTwoFragment() {
    }

    public LessonTwoFragment(LaunchActivity mainActivity, AppSettings preferences) {
        activity = mainActivity;
        settings = preferences;
        fullDescription = preferences.lessonsEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps the activity and settings references set by the constructor
        // across configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lesson02, container, false);

        // adView is looked up in both branches so that onPause, onResume and onDestroy can act on
        // it, but an ad is loaded only when adverts are enabled.
        if (settings.advertEnabled) {
            adView = rootView.findViewById(R.id.adView);
            adView.loadAd(settings.reminder.adRequest);
        } else {
            adView = rootView.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void setLessonNumber(int i) {
        lessonNumber = i;
    }

    @Override
    public void onDestroyView() {
        stopTimers();
        settings.save();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        stopTimers();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Cancels whichever timers exist and nulls both, so calling it twice or with no timer running
     * is harmless.
     */
    public void stopTimers() {
        if (animationTimer != null) {
            animationTimer.cancel();
        }
        if (promptTimer != null) {
            promptTimer.cancel();
        }
        promptTimer = null;
        animationTimer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView textViewUpdate;
        textViewUpdate = rootView.findViewById(R.id.caption_lesson);
        // For example, lessonNumber 2 gives "2. " followed by the caption string.
        String headline = lessonNumber + ". " + getResources().getString(R.string.for_caption_lesson02);
        textViewUpdate.setText(headline);
        textBusy = true;
        // Before a run starts, the counter shows the configured repetition count for exercise 1,
        // the same value EyeBlinkTimer counts down in secondsLeft.
        setCountdownText("" + settings.getExercise(1).iterationCount);
        ImageView imageViewInitialize;
        TextView helpPrompt;
        if (settings.isZoomerEnabled) {
            helpPrompt = rootView.findViewById(R.id.drZoomer);
            helpPrompt.setVisibility(View.VISIBLE);
            imageViewInitialize = rootView.findViewById(R.id.image_view);
            imageViewInitialize.setImageDrawable(getResources().getDrawable(R.drawable.dr_zoomer_smile_lite));
            if (settings.animationEnabled) {
                helpPrompt.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_visible_lowspeed));
            }
            // The prompt timer gets 6500 ms as both its length and its interval, so it acts only
            // once the delay ends.
            promptTimer = new HelpHideTimer(this, 6500, 6500, helpPrompt).start();
        } else {
            helpPrompt = rootView.findViewById(R.id.drZoomer);
            helpPrompt.setVisibility(View.GONE);
            imageViewInitialize = rootView.findViewById(R.id.image_view);
            imageViewInitialize.setImageDrawable(getResources().getDrawable(R.drawable.eyes_open_eye));
        }
        Button buttonSkipLesson = rootView.findViewById(R.id.button_skip);
        buttonSkipLesson.setEnabled(true);
        buttonSkipLesson.setAlpha(0.5f);
        buttonSkipLesson.setOnClickListener(new LessonExitListener(this));

        final Button button = rootView.findViewById(R.id.button_next);
        button.setAlpha(1.0f);
        button.setEnabled(true);
        button.setText(getResources().getString(R.string.start_lesson));
        button.setOnClickListener(new RotateStartListener(this));

        final TextView descriptionView = rootView.findViewById(R.id.text01);
        setDescription(descriptionView);
        descriptionView.setOnClickListener(new HelpToggleListener(this, descriptionView));
        LockableNestedScrollView scrollView = rootView.findViewById(R.id.nestedScroll);
        scrollView.setScrollingEnabled(true);
        // A fresh resume always starts with no exercise timer; the start button's listener is what
        // creates one.
        animationTimer = null;
        if (adView != null) {
            adView.resume();
        }
    }

    public void setCountdownText(String value) {
        final TextView seconds = rootView.findViewById(R.id.text03);
        seconds.setText(value);
    }

    /**
     * true selects the symb_po_shasovoy drawable and false the other. EyeBlinkTimer passes false
     * on entering phase 1 and true on entering phase 3.
     */
    public void setArrowDirection(boolean marker) {
        final ImageView arrow = rootView.findViewById(R.id.strelka);
        if (marker) {
            arrow.setImageDrawable(getResources().getDrawable(R.drawable.symb_po_shasovoy));
        } else {
            arrow.setImageDrawable(getResources().getDrawable(R.drawable.symb_protiv_shasovoy));
        }
    }

    /**
     * Shows the whole description when fullDescription is set and a shortened one otherwise. Both
     * branches play the same entrance animation when animations are enabled.
     */
    public void setDescription(TextView view) {
        String text;
        if (fullDescription) {
            if (settings.animationEnabled) {
                view.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
            }
            text = getResources().getString(R.string.lesson_02_opisanie);
        } else {
            if (settings.animationEnabled) {
                view.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
            }
            // Keeps the first 36 characters and appends "...", so the string must be at least 36
            // characters long or subSequence throws.
            text = (String) getResources().getString(R.string.lesson_02_opisanie).subSequence(0, (int) 36) + "...";
        }
        view.setText(text);
    }
}
