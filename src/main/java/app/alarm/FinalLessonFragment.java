/*
 * Shows the results of a finished session: the total time, the time and iteration count of each of
 * six lessons, four counters from the current timer, and a drawn eye that shows fatigue. onResume
 * reads the activity's current timer and schedules, fills every view, and then zeroes the schedule
 * times. shownSession, shownTimes and shownRefresh keep the values from the first resume, so a
 * later resume of the same session draws the same times and fatigue again. The ad view is loaded
 * or hidden in onCreateView and then follows the fragment's pause, resume and destroy.
 * updatePalmingViews switches between two palming layouts.
 */
package app.alarm;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import app.model.LessonProgress;
import app.quarirex.AppSettings;
import app.drawing.ColorBitmapBuilder;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

/**
 * Fragment is final window
 */
public class FinalLessonFragment extends Fragment {

    /**
     * Root view
     */
    public View rootView;

    /**
     * Main class of application
     */
    public LaunchActivity activity;

    /**
     * Application data
     */
    public AppSettings settings;

    /**
     * This constructor leaves activity and settings null; onCreateView dereferences settings and
     * onResume dereferences both, so only the two-argument form gives a working screen.
     */
    public FinalLessonFragment() {}
    public FinalLessonFragment(LaunchActivity activity, AppSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    /**
     * @param savedInstanceState This variable passed to super
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The retained instance survives activity recreation, and with it shownSession, shownTimes
        // and shownRefresh, which onResume uses to tell a repeat resume from the first one.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to container; the framework attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_final_lesson, container, false);
        // adView is looked up in both branches, so onPause, onResume and onDestroy have it either
        // way; only the enabled branch asks for an ad, using the request held by
        // settings.reminder.
        if(this.settings.advertEnabled){
            adView = rootView.findViewById(R.id.adView);
            adView.loadAd(settings.reminder.adRequest);
        }
        else{
            adView = rootView.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // adView is still null if onCreateView has not run.
        if(this.adView != null) this.adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(this.adView != null) this.adView.destroy();
        super.onDestroy();
    }

    /**
     * Toggle palming and update the palming views.
     * */
    public void updatePalmingViews(){
        activity.applyPanelSize(0);
        // The flag is flipped first and the branches below show the layout for its new value: off
        // shows the palming-on text and the count stats, on shows the palming lesson text and its
        // image.
        palmingOn = !palmingOn;
        //Find texts views
        TextView textPalmingOn = rootView.findViewById(R.id.text_palming_on);
        // Views are looked up on each call, so rootView must already exist and this works only
        // after onCreateView.
        TextView textPalmingLessons = rootView.findViewById(R.id.text_palming_lesson);
        ImageView imagePalming = rootView.findViewById(R.id.image_palming);
        LinearLayout layoutCountStat = rootView.findViewById(R.id.layout_count_stat);
        if(!palmingOn){
            textPalmingOn.setVisibility(View.VISIBLE);
            textPalmingLessons.setVisibility(View.GONE);
            imagePalming.setVisibility(View.GONE);
            layoutCountStat.setVisibility(View.VISIBLE);
        }
        else{
            textPalmingOn.setVisibility(View.GONE);
            textPalmingLessons.setVisibility(View.VISIBLE);
            imagePalming.setVisibility(View.VISIBLE);
            layoutCountStat.setVisibility(View.GONE);
        }
    }

    /**
     * Palming is active ?
     */
    public boolean palmingOn = false;

    /**
     * Fills the result views
     */
    @Override
    public void onResume() {
        super.onResume();
        // Restored without its session, as after the process was lost, the screen has no results to
        // show; the activity shows another screen in its place.
        if (activity.currentTimer == null) return;
        // The first resume of a session keeps its lesson times; a later one, as after the share or
        // rate screen, puts them back before they are read and zeroed again below.
        boolean firstResume = shownSession != activity.currentTimer;
        shownSession = activity.currentTimer;
        // The loop runs to shownTimes.length, which is 6, so activity.schedules must hold at least
        // six entries.
        for (int i = 0; i < shownTimes.length; i++) {
            if (firstResume) shownTimes[i] = activity.schedules[i].allTime;
            else activity.schedules[i].allTime = shownTimes[i];
        }
        LockableNestedScrollView nestedScrollView = rootView.findViewById(R.id.nestedScroll);
        nestedScrollView.setScrollingEnabled(true);
        //Init view results
        TextView timeView = rootView.findViewById(R.id.timeView);
        //Set time
        long wholeSec = activity.currentTimer.allTime;
        // Splits allTime into days, hours, minutes and seconds. For example, 90061 s gives 1
        // day, 1 hour, 1 min and 1 sec.
        long day = wholeSec / 86400;
        wholeSec -= day * 86400;
        long hour = wholeSec / 3600;
        wholeSec -= hour * 3600;
        long min = wholeSec / 60;
        wholeSec -= min * 60;
        long sec = wholeSec;

        // The day and hour parts appear only when they are not zero. Hours, minutes and seconds
        // below 10 get a leading zero, but days do not. For example, 3725 gives "01 hour 02 min 05
        // sec" (written with the localized unit words) and 65 gives "01 min 05 sec".
        String endTimeStr = "";
        if(day > 0){
            endTimeStr = day + " "+activity.getResources().getString(R.string.day_time) + " ";
        }
        if(hour > 0){
            endTimeStr = (hour > 9) ? endTimeStr + hour : endTimeStr + "0" + hour;
            endTimeStr = endTimeStr + " " + activity.getResources().getString(R.string.hour_time) + " ";
        }
        endTimeStr = (min > 9) ? endTimeStr + min : endTimeStr + "0" + min;
        endTimeStr = endTimeStr + " " + activity.getString(R.string.min_time) + " ";
        endTimeStr = (sec > 9) ? endTimeStr + sec : endTimeStr + "0" + sec;
        endTimeStr = endTimeStr + " " + activity.getResources().getString(R.string.sec_time);
        // The font shrinks as the string grows: more than 10 characters gives 28, 9 to 10 gives
        // 38, 5 to 8 gives 45, and 4 or fewer gives 50. The length counts the localized unit words
        // and spaces, so the size depends on the language as well as on the time.
        if(endTimeStr.length() > 10){
            timeView.setTextSize(28);
        }
        else{
            if(endTimeStr.length() > 8){
                timeView.setTextSize(38);
            }
            else{
                if(endTimeStr.length() > 4){
                    timeView.setTextSize(45);
                }
                else{
                    timeView.setTextSize(50);
                }
            }
        }
        timeView.setText(endTimeStr);
        // Setting the flag to true just before the toggle means each resume ends with palmingOn
        // false, so the palming-on text and the count stats are shown and the lesson text and
        // image are hidden.
        this.palmingOn = true;
        updatePalmingViews();
        //Результаты всех упражнений
        TextView lesson01SecView = rootView.findViewById(R.id.lesson_01_sec);
        // Lesson times are read here, after the restore at the top and before the zeroing further
        // down; read after the zeroing, every lesson would show 0.
        lesson01SecView.setText(activity.formatDuration(activity.schedules[0].allTime));
        TextView lesson02SecView = rootView.findViewById(R.id.lesson_02_sec);
        lesson02SecView.setText(activity.formatDuration(activity.schedules[1].allTime));
        TextView lesson03SecView = rootView.findViewById(R.id.lesson_03_sec);
        lesson03SecView.setText(activity.formatDuration(activity.schedules[2].allTime));
        TextView lesson04SecView = rootView.findViewById(R.id.lesson_04_sec);
        lesson04SecView.setText(activity.formatDuration(activity.schedules[3].allTime));
        TextView lesson05SecView = rootView.findViewById(R.id.lesson_05_sec);
        lesson05SecView.setText(activity.formatDuration(activity.schedules[4].allTime));
        TextView lesson06SecView = rootView.findViewById(R.id.lesson_06_sec);
        lesson06SecView.setText(activity.formatDuration(activity.schedules[5].allTime));
        //Количество раз
        TextView lesson01CountView = rootView.findViewById(R.id.lesson_01_count);
        // Counts come from settings exercises 0 to 5, not from the session, so they show whatever
        // the settings hold now.
        lesson01CountView.setText(settings.getExercise(0).iterationCount + "");
        TextView lesson02CountView = rootView.findViewById(R.id.lesson_02_count);
        lesson02CountView.setText(settings.getExercise(1).iterationCount + "");
        TextView lesson03CountView = rootView.findViewById(R.id.lesson_03_count);
        lesson03CountView.setText(settings.getExercise(2).iterationCount + "");
        TextView lesson04CountView = rootView.findViewById(R.id.lesson_04_count);
        lesson04CountView.setText(settings.getExercise(3).iterationCount + "");
        TextView lesson05CountView = rootView.findViewById(R.id.lesson_05_count);
        lesson05CountView.setText(settings.getExercise(4).iterationCount + "");
        TextView lesson06CountView = rootView.findViewById(R.id.lesson_06_count);
        lesson06CountView.setText(settings.getExercise(5).iterationCount + "");
        Button btn01 = rootView.findViewById(R.id.btn_01);
        Button btn02 = rootView.findViewById(R.id.btn_02);
        Button btn03 = rootView.findViewById(R.id.btn_03);
        Button btn04 = rootView.findViewById(R.id.btn_04);
        // These four buttons display counters kept on the current timer object.
        btn01.setText(activity.currentTimer.closeCount + "");
        btn02.setText(activity.currentTimer.morganieCount + "");
        btn03.setText(activity.currentTimer.accommodationCount + "");
        btn04.setText(activity.currentTimer.movementCount + "");
        //Draw eye
        ImageView imageProgress = rootView.findViewById(R.id.image_progress_eye);
        //Screen size
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The default display's size in pixels is passed to buildEye together with the fatigue
        // values.
        Point szscr = new Point();
        display.getSize(szscr);
        int width = szscr.x;
        int height = szscr.y;
        //Рассчитать состояние "усталости" глаз
        float refreshDelta = 0;
        float refreshColorProgress = 0;
        // Each lesson time is turned into a percentage by its own divisor (55, 42, 27, 20, 20,
        // 80), and the sum is divided by 18. The f suffixes force float division, so short times
        // are not truncated to 0. For example, an allTime of 55 on lesson 0 alone gives 100 / 18 ≈
        // 5.56, and adding 80 on lesson 5 gives 200 / 18 ≈ 11.1.
        refreshDelta = (100f * (activity.schedules[0].allTime / 55f) + 100f * (activity.schedules[1].allTime / 42f) +
                100f * (activity.schedules[2].allTime / 27f) + 100f * (activity.schedules[3].allTime / 20f) +
                100f * (activity.schedules[4].allTime / 20f) + 100f * (activity.schedules[5].allTime / 80f)) / 18f;
        refreshColorProgress = settings.refreshPercent();
        // A later resume of the same session starts again from the fatigue before it.
        if (firstResume) shownRefresh = refreshColorProgress;
        else refreshColorProgress = shownRefresh;
        // The result is the earlier value minus the session's share, held within 0..100. For
        // example, 40 with a share of 11.1 gives 28.9, and 40 with a share of 50 gives 0.
        refreshDelta = refreshColorProgress - refreshDelta;
        if (refreshDelta < 0) refreshDelta = 0;
        if (refreshDelta > 100) refreshDelta = 100;
        settings.percentEyeWork = refreshDelta;
        activity.applyLocale();
        // The theme picks the color pair for the bitmap builder and the stroke color. buildEye
        // gets both the clamped result and the earlier value, plus the localized label.
        ColorBitmapBuilder colorBitmapBuilder = (settings.blackThemeEnabled) ? new ColorBitmapBuilder(activity.getApplicationContext(), 0, 0, "#FF573434", "#FF556d3e") :
                new ColorBitmapBuilder(activity.getApplicationContext(), 0, 0, "#FFCD3B3B", "#FFa7d07f");
        String colorForStroke = (settings.blackThemeEnabled) ? "#5c5a47" : "#FF8BB662";
        imageProgress.setImageBitmap(colorBitmapBuilder.buildEye(refreshDelta, refreshColorProgress, width, height, getResources().getString(R.string.ustalost_glaz), colorForStroke));
        //Buttons
        Button buttonReviews = rootView.findViewById(R.id.button_reviews);
        Button buttonShare = rootView.findViewById(R.id.button_share);
        // New listeners are made on every resume and replace those set by earlier resumes.
        buttonReviews.setOnClickListener(new RateAppClickListener(this));
        buttonShare.setOnClickListener(new ShareClickListener(this));
        //Обнулить время
        activity.schedules[0].allTime = 0;
        // This zeroing is why shownTimes exists: without the restore at the top, a second resume
        // of the same session would read all six times as 0, and every lesson time would show as
        // 0.
        activity.schedules[1].allTime = 0;
        activity.schedules[2].allTime = 0;
        activity.schedules[3].allTime = 0;
        activity.schedules[4].allTime = 0;
        activity.schedules[5].allTime = 0;
        //Palming text listeners
        final TextView textPalmingOn = rootView.findViewById(R.id.text_palming_on);
        final TextView textPalmingLesson = rootView.findViewById(R.id.text_palming_lesson);
        // Each palming text gets its own listener that holds this fragment.
        textPalmingOn.setOnClickListener(new RetryClickListener(this));
        textPalmingLesson.setOnClickListener(new SecondRetryClickListener(this));

        // The ad is resumed only after every view is filled, and onPause pauses it again.
        if(this.adView != null) this.adView.resume();
    }

    /**
     * Set in onCreateView and null before that, which the lifecycle methods check.
     */
    public AdView adView;

    /**
     * The session whose results this screen shows, its lesson times and the fatigue before it
     */
    public LessonProgress shownSession;
    /**
     * Indexed like activity.schedules, 0..5.
     */
    public long[] shownTimes = new long[6];
    /**
     * The refreshPercent value read on the first resume of shownSession.
     */
    public float shownRefresh;
}
