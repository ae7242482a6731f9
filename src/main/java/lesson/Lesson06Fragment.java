/*
 * Hosts the lesson 6 screen with the same lifecycle pattern as lesson 3. The layout and ad are set
 * up once. Each resume resets the stage, reloads the remaining count from exercise 5, and rebuilds
 * the caption, help text, scope image and buttons. When the zoomer is enabled, a randomly chosen
 * tip is shown and a CaptionHideTimer is started. The start, skip and help-text taps go to
 * separate listener classes that work on this fragment's public fields. Timers are cancelled on
 * pause and when the view is destroyed, and the settings are saved when the view goes away.
 */
package lesson;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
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

public class Lesson06Fragment extends Fragment implements LessonHost {

    public LaunchActivity activity;
    public boolean fullHelpText;
    public View rootView;
    public boolean started = false;
    public long startedAt = 0;

    public AdView adView;

    public CountDownTimer helpTimer;
    public CountDownTimer pendingTimer;

    public int animState = 0; //стадия анимации
    public long frameIndex = 0;
    public int blinkCount = 0;
    public int stepCount;
    public long ticks;

    public int lessonNumber = 0;

    public AppSettings lesson;

    /**
     * Repetitions left, shown alone in the counter view; each resume reloads it from exercise 5's
     * iterationCount.
     */
    public int remaining;

    public Lesson06Fragment(final LaunchActivity activity, final AppSettings lesson) {
        this.activity = activity;
        this.lesson = lesson;
        // The help text starts in its full form only when lessonsEnabled is set.
        fullHelpText = lesson.lessonsEnabled;
    }

    /**
     * This constructor leaves activity and lesson null, yet the lifecycle methods below
     * dereference lesson, so they need an instance built with the other constructor.
     */
    public Lesson06Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_lesson06, container, false);

        // The ad view is looked up in both branches so onPause, onResume and onDestroy can reach
        // it whether or not an ad is loaded.
        if(lesson.advertEnabled) {
            adView = (AdView) rootView.findViewById(R.id.adView);
            adView.loadAd(lesson.reminder.adRequest);
        }else{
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
        lesson.save();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pausing cancels any running timers; the next resume resets animState and the remaining
        // count, so the lesson starts over.
        stopTimers();
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        remaining = 0;
        animState = 0;

        ImageView imageView= (ImageView) rootView.findViewById(R.id.image_view);
        // The smiling zoomer image is set first and is replaced further down when the zoomer is
        // off.
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.dr_zoomer_smile_lite));

        TextView captionView = (TextView) rootView.findViewById(R.id.caption_lesson);
        captionView.setText(lessonNumber + ". " + getResources().getString(R.string.for_caption_lesson06));

        started = true;
        remaining = lesson.getExercise(5).iterationCount;
        setCounterText(remaining + "");

        if (lesson.isZoomerEnabled) {
            TextView helpView = (TextView) rootView.findViewById(R.id.drZoomer);
            String[] tips = getResources().getStringArray(R.array.dr_zoomer_help_06);
            // Math.random() is below 1, so the index runs from 0 to length minus 1; e.g. with 4
            // tips, 0.9 gives index 3. An empty tips array would throw.
            helpView.setText(tips[(int) (Math.random() * tips.length)]);
            helpView.setVisibility(View.VISIBLE);
            if (lesson.animationEnabled) helpView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_visible_lowspeed));

            // CaptionHideTimer gets 6500 ms; stopTimers cancels it if the lesson pauses before
            // then.
            helpTimer = new CaptionHideTimer(this, 6500, 6500, helpView).start();
        } else {
            TextView helpView = (TextView) rootView.findViewById(R.id.drZoomer);
            helpView.setVisibility(View.GONE);

            imageView= (ImageView) rootView.findViewById(R.id.image_view);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.eyes_open_eye));
        }

        Button skipButton = (Button) rootView.findViewById(R.id.button_skip);
        skipButton.setEnabled(true);
        skipButton.setAlpha((float) 0.5);
        skipButton.setOnClickListener(new LessonExitListenerAlt(this));

        Button startButton = (Button) rootView.findViewById(R.id.button_next);
        startButton.setAlpha(1);
        startButton.setEnabled(true);
        startButton.setText(getResources().getString(R.string.start_lesson));
        startButton.setOnClickListener(new StartAnimationListener(this));

        TextView textView1 = (TextView) rootView.findViewById(R.id.text01);
        updateHelpText(textView1);
        textView1.setOnClickListener(new DescriptionToggleListener(this, textView1));

        LockableNestedScrollView scroll = (LockableNestedScrollView) rootView.findViewById(R.id.nestedScroll);
        scroll.setScrollingEnabled(true);

        // Every resume begins with the close-scope image at 50 dp width.
        setArrow(false);
        pendingTimer = null;

        if (adView != null) adView.resume();
    }

    public void updateHelpText(TextView textView1) {
        String text_description;
        if (fullHelpText) {
            // Both forms play the same animation; only the text differs.
            if (lesson.animationEnabled) textView1.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));

            text_description = getResources().getString(R.string.lesson_06_opisanie);
        } else {
            if (lesson.animationEnabled)
                textView1.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));

            // The short form keeps the first 33 characters plus an ellipsis, so the description
            // string needs at least 33 characters or substring throws.
            text_description = getResources().getString(R.string.lesson_06_opisanie).substring(0, 33) + "...";
        }
        textView1.setText(text_description);
    }

    /**
     * Cancels both timers and nulls the fields, so a repeated call, such as onPause followed by
     * onDestroyView, skips the cancel calls.
     */
    public void stopTimers() {
        if (pendingTimer != null) pendingTimer.cancel();
        if (helpTimer != null) helpTimer.cancel();
        helpTimer = null;
        pendingTimer = null;
    }

    public void setCounterText(String counter) {
        TextView t03 = (TextView) rootView.findViewById(R.id.text03);
        t03.setText(counter);
    }

    /**
     * true shows the far-scope image at 30 dp width, false the close-scope image at 50 dp; each
     * width is converted to pixels for the screen's density.
     */
    public void setArrow(boolean b) {
        int width;
        ImageView imgView = (ImageView) rootView.findViewById(R.id.strelka);

        if (b) {
            int dp = 30;
            // applyDimension multiplies the dp value by the display density and the cast drops the
            // fraction; e.g. 30 dp at density 2.625 gives 78.75, stored as 78 px.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.symb_scope_far));

            ViewGroup.LayoutParams params = imgView.getLayoutParams();
            params.width = width;
            // Setting the params back on the view is what makes it lay out with the new width.
            imgView.setLayoutParams(params);
        } else {
            int dp = 50;
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.symb_scope_close));

            ViewGroup.LayoutParams params = imgView.getLayoutParams();
            params.width = width;
            imgView.setLayoutParams(params);

        }
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void setLessonNumber(int lessonNumber) {
        // Stored for the caption built on each resume.
        this.lessonNumber = lessonNumber;
    }

}
