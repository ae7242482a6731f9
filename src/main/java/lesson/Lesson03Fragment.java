/*
 * Hosts the lesson 3 screen. It inflates the layout and shows or hides the ad once; on each resume
 * it rebuilds the caption, counters, help text and buttons from the shared AppSettings. The start
 * button hands control to StartSequenceClickListener, which launches a SequenceTimer. That timer
 * reads and writes this fragment's public counters and stage fields directly, and calls back into
 * setCounterText and setArrow. Timers are cancelled on pause and when the view is destroyed, and
 * the settings are saved when the view goes away.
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

import androidx.fragment.app.Fragment;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdView;

import app.quarirex.AppSettings;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class Lesson03Fragment extends Fragment implements LessonHost {
    public int lessonNumber = 0;
    public AppSettings lessonData;
    public AdView adView;
    public boolean helpVisible;
    /**
     * Loops of the first frame row still to play. SequenceTimer decrements this and secondCount,
     * and the counter shows them as firstCount:secondCount, e.g. 3:3 then 2:3.
     */
    public int firstCount;
    public int secondCount;
    /**
     * 0 plays the first frame row, 1 is the pause between rows, 2 plays the second row;
     * SequenceTimer switches between them.
     */
    public int animState; //стадия анимации
    /**
     * Position in the current frame row; wraps to 0 after each full loop of 12 frames.
     */
    public int frameIndex;
    /**
     * Ticks counted during the pause stage; SequenceTimer acts only when it reaches 4, 6 and 10.
     */
    public int tickCount;
    /**
     * Wall-clock start of the exercise in milliseconds, from which the recorded duration in
     * seconds is computed.
     */
    public long startTime;
    /**
     * The running SequenceTimer. The timer itself calls onFinish and cancel through this field, so
     * it must point at that timer while a run is active.
     */
    public CountDownTimer pendingTimer;
    public LaunchActivity activity;
    public View rootView;
    public boolean fullHelpText;
    public CountDownTimer helpTimer;

    public Lesson03Fragment(final LaunchActivity activity, final AppSettings lesson) {
        this.activity = activity;
        this.lessonData = lesson;
        // The help text starts in its full form only when lessonsEnabled is set.
        fullHelpText = lesson.lessonsEnabled;
    }

    /**
     * This constructor leaves activity and lessonData null, yet the lifecycle methods below
     * dereference lessonData, so they need an instance built with the other constructor.
     */
    public Lesson03Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_lesson03, container, false);

        // The ad view is looked up in both branches so onPause, onResume and onDestroy can reach
        // it whether or not an ad is loaded.
        if (lessonData.advertEnabled) {
            adView = (AdView) rootView.findViewById(R.id.adView);
            adView.loadAd(lessonData.reminder.adRequest);
        } else {
            adView = (AdView) rootView.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps the activity and settings passed to the constructor when
        // the activity is recreated.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        stopTimers();
        lessonData.save();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pausing cancels a running exercise; onResume then reloads both counts and re-arms the
        // start button, so the exercise starts again from the beginning.
        stopTimers();
        if (adView != null) adView.pause();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        TextView captionView = (TextView) rootView.findViewById(R.id.caption_lesson);
        // The caption reads lessonNumber, a period and the title; lessonNumber stays 0 until
        // setLessonNumber is called.
        captionView.setText(lessonNumber + ". " + getResources().getString(R.string.for_caption_lesson03));

        helpVisible = true;

        // Both counts come from the same exercise setting, so each row loops the same number of
        // times; e.g. iterationCount 3 shows 3:3.
        firstCount = lessonData.getExercise(2).iterationCount;
        secondCount = lessonData.getExercise(2).iterationCount;
        setCounterText(firstCount + ":" + secondCount);

        if (lessonData.isZoomerEnabled) {
            TextView helpView = (TextView) rootView.findViewById(R.id.drZoomer);
            helpView.setVisibility(View.VISIBLE);
            if (lessonData.animationEnabled)
                helpView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_visible_lowspeed));

            // HelpTextTimer gets 6500 ms; stopTimers cancels it if the lesson pauses before then.
            helpTimer = new HelpTextTimer(this, 6500, 6500, helpView).start();
        } else {
            TextView helpView = (TextView) rootView.findViewById(R.id.drZoomer);
            helpView.setVisibility(View.GONE);

            ImageView imageView = (ImageView) rootView.findViewById(R.id.image_view);
            // Without the zoomer, the plain open-eye image is shown instead.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.eyes_open_eye));
        }

        Button skipButton = (Button) rootView.findViewById(R.id.button_skip);
        skipButton.setEnabled(true);
        skipButton.setAlpha((float) 0.5);
        skipButton.setOnClickListener(new SkipLessonListener2(this));

        // Re-armed on every resume because StartSequenceClickListener and SequenceTimer rewire,
        // disable and relabel this button during a run.
        Button startButton = rootView.findViewById(R.id.button_next);
        startButton.setAlpha(1);
        startButton.setEnabled(true);
        startButton.setText(getResources().getString(R.string.start_lesson));
        startButton.setOnClickListener(new StartSequenceClickListener(this));

        TextView textView1 = (TextView) rootView.findViewById(R.id.text01);
        updateHelpText(textView1);
        textView1.setOnClickListener(new HelpTextClickListener(this, textView1));

        LockableNestedScrollView scroll = (LockableNestedScrollView) rootView.findViewById(R.id.nestedScroll);
        scroll.setScrollingEnabled(true);

        pendingTimer = null;
        if (adView != null) adView.resume();
    }

    public void updateHelpText(TextView textView1) {
        String text_description;
        if (fullHelpText) {
            // Both forms play the same animation; only the text differs.
            if (lessonData.animationEnabled)
                textView1.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
            text_description = getResources().getString(R.string.lesson_03_opisanie);
        } else {
            if (lessonData.animationEnabled)
                textView1.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
            // The short form keeps the first 37 characters plus an ellipsis, so the description
            // string needs at least 37 characters or substring throws.
            text_description = getResources().getString(R.string.lesson_03_opisanie).substring(0, 37) + "...";
        }
        textView1.setText(text_description);
    }

    /**
     * stops the lesson timer and the help timer
     */
    public void stopTimers() {
        if (pendingTimer != null) pendingTimer.cancel();
        if (helpTimer != null) helpTimer.cancel();
        // Nulling both fields lets a second call, such as onPause followed by onDestroyView, skip
        // the cancel calls.
        helpTimer = null;
        pendingTimer = null;
    }

    public void setCounterText(String counter) {
        TextView t03 = rootView.findViewById(R.id.text03);
        t03.setText(counter);
    }

    /**
     * true shows the right-to-left arrow used during the first row; false shows the left-to-right
     * one that SequenceTimer switches to for the second row.
     */
    public void setArrow(boolean b) {
        ImageView imgView = rootView.findViewById(R.id.strelka);

        if (b) {
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.symb_from_right_to_left));
        } else {
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.symb_from_left_fo_right));
        }
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void setLessonNumber(int lessonNumber) {
        // Stored for the caption and for the page that SkipClickListener shows.
        this.lessonNumber = lessonNumber;
    }
}
