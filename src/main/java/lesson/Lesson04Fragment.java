/*
 * Fragment that hosts the eye-movement exercise stored as exercise 3 in AppSettings. onCreateView
 * inflates the layout and either loads or hides the ad. onResume resets the animation state and
 * counters, shows the caption, optionally shows the zoomer text with a 6500 ms timer, and wires
 * the skip, start and description listeners. BlinkSequenceTimer reads and writes the public state
 * fields and the counter view directly. onPause and onDestroyView cancel both timers, and
 * onDestroyView also saves the settings.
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

public class Lesson04Fragment extends Fragment implements LessonHost {

    /**
     * Set through setLessonNumber and shown as the caption prefix, e.g. 4 gives "4. " before the
     * lesson title.
     */
    public int lessonNumber = 0;
    public AdView adView;
    public LaunchActivity activity;
    public AppSettings settings;
    public boolean fullDescription;
    public boolean descriptionShown;
    public View rootView;
    /**
     * BlinkSequenceTimer.onFinish subtracts this from the current time to get the seconds recorded
     * for the run.
     */
    public long startTime;
    // таймеры
    public CountDownTimer zoomTimer;
    public CountDownTimer sequenceTimer;
    // текущее состояние
    public int phase;
    /**
     * Repetitions left in each movement phase; both start at exercise 3's iterationCount and are
     * shown as "first:second".
     */
    public int firstPhaseLoops;
    public int secondPhaseLoops;
    /**
     * Counts ticks within the pause phase; BlinkSequenceTimer acts on the values 4, 6 and 10.
     */
    public int phaseTicks;
    /**
     * Position within the current sequences row used by BlinkSequenceTimer.
     */
    public int frameIndex;

    /**
     * Leaves activity and settings null, while onCreateView and onResume dereference settings, so both
     * must be assigned before use.
     */
    public Lesson04Fragment() {}

    public Lesson04Fragment(LaunchActivity activity, AppSettings settings) {
        this.activity = activity;
        this.settings = settings;

        // Chooses between the full description and the 35-character preview in applyDescription.
        this.fullDescription = settings.lessonsEnabled;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView =
                inflater.inflate(R.layout.fragment_lesson04, container, false);

        // The ad view is looked up in both branches, so adView is set after any onCreateView and
        // is either loaded or hidden.
        if (settings.advertEnabled) {
            adView = (AdView) rootView.findViewById(R.id.adView);
            adView.loadAd(settings.reminder.adRequest);
        } else {
            adView = (AdView) rootView.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps the activity, settings and state fields across
        // configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Timers are stopped before settings are saved, so no tick changes the counters after the
        // save.
        cancelTimers();
        settings.save();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Any running sequence is abandoned on pause; onResume then sets everything back to a
        // fresh start instead of resuming mid-exercise.
        cancelTimers();

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The phase, frame and pause counters start from zero on every resume, as
        // BlinkSequenceTimer expects.
        phase = 0;
        frameIndex = 0;
        phaseTicks = 0;

        //заголовок
        ((TextView) rootView.findViewById(R.id.caption_lesson)).setText(
                lessonNumber + ". " + getResources().getString(R.string.for_caption_lesson04));

        descriptionShown = true;

        // Both phase counters start at the exercise's iterationCount, e.g. 5 shows "5:5".
        firstPhaseLoops = settings.getExercise(3).iterationCount;
        secondPhaseLoops = settings.getExercise(3).iterationCount;
        setCounterText(firstPhaseLoops + ":" + secondPhaseLoops);

        // простое изображение или анимация смайлика
        if (settings.isZoomerEnabled) {
            TextView drZoomer = (TextView) rootView.findViewById(R.id.drZoomer);
            drZoomer.setVisibility(View.VISIBLE);
            if (settings.animationEnabled) {
                drZoomer.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_visible_lowspeed));
            }

            // The timer runs 6500 ms with an equal interval, so it has a single finish; storing it
            // in zoomTimer lets cancelTimers stop it.
            zoomTimer = new HideTextTimer(this, 6500, 6500, drZoomer).start();
        } else {
            ((TextView) rootView.findViewById(R.id.drZoomer)).setVisibility(View.GONE);
            ((ImageView) rootView.findViewById(R.id.image_view)).setImageDrawable(getResources()
                    .getDrawable(R.drawable.eyes_open_eye));
        }

        // обработка пропуска урока
        Button skipButton = (Button) rootView.findViewById(R.id.button_skip);
        skipButton.setEnabled(true);
        // Skip is enabled but half-dimmed while the exercise has not been run.
        skipButton.setAlpha(0.5f);
        skipButton.setOnClickListener(new ReplaySkipClickListener(this));

        Button nextButton = (Button) rootView.findViewById(R.id.button_next);
        nextButton.setAlpha(1f);
        nextButton.setEnabled(true);
        nextButton.setText(getResources().getString(R.string.start_lesson));
        // The main button starts the exercise through StartLesson04Listener until the sequence
        // replaces its role.
        nextButton.setOnClickListener(new StartLesson04Listener(this));

        TextView label = (TextView) rootView.findViewById(R.id.text01);
        applyDescription(label);
        label.setOnClickListener(new HelpTextClickListener2(this, label));

        ((LockableNestedScrollView) rootView.findViewById(R.id.nestedScroll)).setScrollingEnabled(
                true);
        // Dropped without cancelling; running timers are cancelled through cancelTimers in onDestroyView and
        // onPause.
        sequenceTimer = null;

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Shows either the full description or its first 35 characters followed by "..."; the preview
     * needs a string of at least 35 characters, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public void applyDescription(TextView label) {
        String descr;

        if (fullDescription) {
            // Both branches play the same entry animation; only the text differs.
            if (settings.animationEnabled) {
                label.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
            }

            descr = getResources().getString(R.string.lesson_04_opisanie);
        } else {
            if (settings.animationEnabled) {
                label.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
            }

            descr = getResources().getString(R.string.lesson_04_opisanie).substring(0, 35) + "...";
        }

        label.setText(descr);
    }

    /**
     * Cancels whichever timers exist and nulls both fields, so a second call finds nothing to
     * cancel.
     */
    public void cancelTimers() {
        if (sequenceTimer != null) {
            sequenceTimer.cancel();
        }
        if (zoomTimer != null) {
            zoomTimer.cancel();
        }

        zoomTimer = null;
        sequenceTimer = null;
    }

    /**
     * Switches the arrow image and width: up-down at 15 dp or left-right at 55 dp, converted to
     * pixels with the display density, e.g. 15 dp at density 2.0 is 30 px.
     */
    public void setArrowMode(boolean up) {
        ImageView arrow = (ImageView) rootView.findViewById(R.id.strelka);

        if (up) {
            int newWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    15,
                    getResources().getDisplayMetrics());

            arrow.setImageDrawable(getResources().getDrawable(R.drawable.symb_up_down));

            ViewGroup.LayoutParams params = arrow.getLayoutParams();
            params.width = newWidth;
            arrow.setLayoutParams(params);
        } else {
            arrow.setImageDrawable(getResources().getDrawable(R.drawable.symb_left_right));

            ViewGroup.LayoutParams params = arrow.getLayoutParams();
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    55,
                    getResources().getDisplayMetrics());
            arrow.setLayoutParams(params);
        }
    }

    /**
     * Writes to text03, the same view BlinkSequenceTimer.onFinish later sets to its completion
     * text.
     */
    public void setCounterText(String value) {
        TextView counter = (TextView) rootView.findViewById(R.id.text03);
        counter.setText(value);
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void setLessonNumber(int value) {
        lessonNumber = value;
    }
}
