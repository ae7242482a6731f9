/*
 * Builds the statistics screen from the activity's quote provider and the shared settings.
 * onCreateView only inflates the layout, sets up the banner advert and wires the big advert
 * button; onResume recomputes the time, bars, counters and eye picture, so each return to the
 * foreground redraws them. The banner follows the fragment lifecycle: paused in onPause, resumed
 * at the end of onResume and destroyed in onDestroy. onResume also writes two clamped percentages
 * back into settings.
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

import java.util.Vector;

import app.drawing.ColorBitmapBuilder;
import app.quarirex.AppSettings;
import app.model.LessonProgress;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

/**
 * Statistics screen: elapsed time, per-exercise bars, summed lesson counts and an eye picture, all
 * filled in onResume rather than when the view is inflated.
 */
public class StatisticFragment extends Fragment {


    /**
     * Shared settings; read for theme, advert and percentage values, and written to by onResume.
     */
    public AppSettings settings;

    /**
     * Host activity, source of the elapsed time, lesson list, help text and formatted item times.
     */
    public LaunchActivity activity;

    public AdView adView;

    public View rootView;
    /**
     * Leaves activity and settings unset; only the two-argument constructor fills them.
     */
    public StatisticFragment() {

    }


    public StatisticFragment(LaunchActivity launchActivity, AppSettings appSettings) {
        this.activity = launchActivity;

        this.settings = appSettings;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
            // Retaining the instance keeps the fields set by the constructor across configuration
            // changes.
            setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         rootView = inflater.inflate(R.layout.fragment_statistic, container, false);
        // The view is looked up in both branches, so adView is non-null after inflation; with
        // adverts off it is hidden and no request is made.
        if (settings.advertEnabled) {
            adView = rootView.findViewById(R.id.adView);

            adView.loadAd(settings.reminder.adRequest);
        } else {
            adView = rootView.findViewById(R.id.adView);

            adView.setVisibility(View.GONE);
        }

        Button buttonBigAdvert = rootView.findViewById(R.id.button_view_big_advert);
        // The big advert button is shown regardless of the advert setting.
        buttonBigAdvert.setVisibility(View.VISIBLE);

        buttonBigAdvert.setOnClickListener(new BigAdvertClickListener(this));

        return rootView;
    }


    @Override
    public void onDestroy() {
        // adView is null until onCreateView has run; onPause and onResume use the same guard.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }



    @Override
    public void onResume() {

        super.onResume();

        // Scrolling is switched on at every resume, since this scroll view type can have scrolling
        // turned off.
        LockableNestedScrollView view = rootView.findViewById(R.id.nestedScroll);

        view.setScrollingEnabled(true);

        TextView timeView = rootView.findViewById(R.id.timeView);


        // Splits elapsed seconds into days, hours and minutes; leftover seconds are dropped. For
        // 93,780 seconds: 93,780 / 86,400 gives 1 day, the remainder 7,380 gives 2 hours, and the
        // remaining 180 gives 3 minutes.
        long timeFromDay = activity.quoteProvider.getElapsedSeconds();
        long days = timeFromDay / (60 * 60 * 24);
        long hours = (timeFromDay - days * 60 * 60 * 24) / (60*60);
        long minutes = (timeFromDay - days * 60 * 60 * 24 - hours * 60 * 60) / (60);

        // Days appear only when positive, with a fixed day suffix, and hours only when positive,
        // padded to two digits; minutes always appear, also padded, so 93,780 seconds reads as 1
        // day, 02 hours and 03 minutes with the unit words from resources.
        String time =  "";
        if (days > 0) time += days + " дн. ";
        if (hours > 0) time = (hours > 9 ? (time + hours) : (time + 0 + hours)) + " " + activity.getResources().getString(R.string.hour_time) + " ";

        time = (minutes > 9 ? (time + minutes) : (time + 0 + minutes)) + " " + activity.getResources().getString(R.string.min_time);

        // Longer text gets a smaller font: over 10 characters 28, over 8 38, over 4 45, otherwise
        // 50. The unit words come from resources, so the length and the chosen size depend on the
        // language.
        timeView.setTextSize(time.length() > 10 ? 28.0f : time.length() > 8 ? 38.0f : time.length() > 4 ? 45.0f : 50.0f);
        timeView.setText(time);

        TextView annotation = rootView.findViewById(R.id.chotkiy_sovet);

        annotation.setText(activity.getHelpText());

        LinearLayout helpAnnotation = rootView.findViewById(R.id.linear_helpress);

        // The help block's visibility follows the helpressEnabled flag, read through
        // activity.getSettings() rather than the settings field.
        if (activity.getSettings().helpressEnabled) {
            helpAnnotation.setVisibility(View.VISIBLE);
        } else {
            helpAnnotation.setVisibility(View.GONE);
        }
        TextView timeViewFirst0 = rootView.findViewById(R.id.text_0_0_time);
        TextView timeViewFirst1 = rootView.findViewById(R.id.text_0_1_time);
        TextView timeViewFirst2 = rootView.findViewById(R.id.text_0_2_time);
        TextView timeViewSecond0 = rootView.findViewById(R.id.text_1_0_time);
        TextView timeViewSecond1 = rootView.findViewById(R.id.text_1_1_time);
        TextView timeViewSecond2 = rootView.findViewById(R.id.text_1_2_time);

        // Items 0 to 2 fill the first row and 3 to 5 the second; the image views and bitmaps below
        // use the same order.
        timeViewFirst0.setText(activity.formatTimeForItem(0));
        timeViewFirst1.setText(activity.formatTimeForItem(1));
        timeViewFirst2.setText(activity.formatTimeForItem(2));

        timeViewSecond0.setText(activity.formatTimeForItem(3));
        timeViewSecond1.setText(activity.formatTimeForItem(4));
        timeViewSecond2.setText(activity.formatTimeForItem(5));


        ImageView imageView0 = rootView.findViewById(R.id.image_0_0);
        ImageView imageView1 = rootView.findViewById(R.id.image_0_1);
        ImageView imageView2 = rootView.findViewById(R.id.image_0_2);
        ImageView imageView3 = rootView.findViewById(R.id.image_1_0);
        ImageView imageView4 = rootView.findViewById(R.id.image_1_1);
        ImageView imageView5 = rootView.findViewById(R.id.image_1_2);
        // Each bar bitmap takes the elapsed seconds and that exercise's total time, plus two
        // colours: the first is the same in both themes and only the second changes with the dark
        // theme.
        if (settings.blackThemeEnabled) {
            imageView0.setImageBitmap(new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(0).allTime, "#78384E", "#80564f").build());
        } else {
            imageView0.setImageBitmap(new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(0).allTime, "#78384E", "#D99285").build());
        }

        imageView1.setImageBitmap((settings.blackThemeEnabled ? new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(1).allTime, "#5F2C59", "#8b5184") : new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(1).allTime, "#5F2C59", "#BE59B1")).build());

        imageView2.setImageBitmap((settings.blackThemeEnabled ? new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(2).allTime, "#894C40", "#967c76") : new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(2).allTime, "#894C40", "#D99485")).build());

        imageView3.setImageBitmap((settings.blackThemeEnabled ? new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(3).allTime, "#597B39", "#7a9064") : new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(3).allTime, "#597B39", "#A7D07F")).build());

        imageView4.setImageBitmap((settings.blackThemeEnabled ? new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(4).allTime, "#5D1000", "#a0675a") : new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(4).allTime, "#5D1000", "#F77E64")).build());

        imageView5.setImageBitmap((settings.blackThemeEnabled ? new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(5).allTime, "#52001B", "#a06075") : new ColorBitmapBuilder(activity.getApplicationContext(), activity.quoteProvider.getElapsedSeconds(), activity.getSettings().getExercise(5).allTime, "#52001B", "#F26393")).build());

        TextView textView3_1_1 = rootView.findViewById(R.id.text_count_3_1_1);
        TextView textView3_1_2 = rootView.findViewById(R.id.text_count_3_1_2);

        TextView textView3_2_1 = rootView.findViewById(R.id.text_count_3_2_1);
        TextView textView3_2_2 = rootView.findViewById(R.id.text_count_3_2_2);

        int countFirst = 0;
        // Four separate passes over the lesson list sum the four counters; the list is cast to a
        // Vector of LessonProgress, so any other list type or element type throws
        // ClassCastException here.
        for (LessonProgress lessonProgress : (Vector<LessonProgress>) activity.quoteProvider.lessons) {
            countFirst += lessonProgress.closeCount;
        }
        int countSecond = 0;
        for (LessonProgress lessonProgress : (Vector<LessonProgress>) activity.quoteProvider.lessons) {
            countSecond += lessonProgress.morganieCount;
        }
        int countThird = 0;
        for (LessonProgress lessonProgress : (Vector<LessonProgress>) activity.quoteProvider.lessons) {
            countThird += lessonProgress.accommodationCount;
        }
        int countFourth = 0;
        for (LessonProgress lessonProgress : (Vector<LessonProgress>) activity.quoteProvider.lessons) {
            countFourth += lessonProgress.movementCount;
        }

        // Large sums are shortened: above 1,000,000 the sum is divided by 1,000,000 with a " kk+"
        // suffix, above 100,000 it is divided by 1,000 with "k+". So 3,500,000 shows as "3 kk+",
        // 250,000 as "250k+" and exactly 1,000,000 as "1000k+"; integer division drops the
        // remainder.
        String scale = "";
        if (countFirst > 1000000) {
            countFirst = countFirst / 1000000;
            scale = " kk+";
        } else {
            if (countFirst > 100000) {
                countFirst = countFirst / 1000;
                scale = "k+";
            }
        }

        // A sum of zero or less shows a dash placeholder instead of a number.
        if (countFirst > 0) {
            textView3_1_1.setText("" + countFirst + scale);
        } else {
            textView3_1_1.setText("-----");
        }

        // The same scaling and placeholder rules repeat for each remaining counter; scale is reset
        // first so a suffix from the previous counter does not carry over.
        scale = "";
        if (countSecond > 1000000) {
            countSecond = countSecond / 1000000;
            scale = " kk+";
        } else {
            if (countSecond > 100000) {
                countSecond = countSecond / 1000;
                scale = "k+";
            }
        }
        if (countSecond > 0) {
            textView3_1_2.setText("" + countSecond + scale);
        } else {
            textView3_1_2.setText("-----");
        }

        scale = "";
        if (countThird > 1000000) {
            countThird = countThird / 1000000;
            scale = " kk+";
        } else {
            if (countThird > 100000) {
                countThird = countThird / 1000;
                scale = "k+";
            }
        }
        if (countThird > 0) {
            textView3_2_1.setText("" + countThird + scale);
        } else {
            textView3_2_1.setText("-----");
        }

        scale = "";
        if (countFourth > 1000000) {
            countFourth = countFourth / 1000000;
            scale = " kk+";
        } else {
            if (countFourth > 100000) {
                countFourth = countFourth / 1000;
                scale = "k+";
            }
        }
        if (countFourth > 0) {
            textView3_2_2.setText("" + countFourth + scale);
        } else {
            textView3_2_2.setText("-----");
        }


        ImageView imageView = rootView.findViewById(R.id.image_progress_eye);
        // Display width and height are passed as the drawing size for the eye picture.
        Display display = activity.getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Backup is capped at refresh first, and only then is refresh clamped to 0..100, so the
        // cap uses the unclamped value: refresh 130 with backup 120 ends as 100 and 120, and
        // refresh -5 with backup 10 ends as 0 and -5.
        float refreshPercent = settings.refreshPercent();
        float backupPercent = settings.percentBackup;

        // the backup value never exceeds the current one
        if (backupPercent > refreshPercent) {
            backupPercent = refreshPercent;
        }

        if (refreshPercent < 0) {
            refreshPercent = 0;
        }
        if (refreshPercent > 100) {
            refreshPercent = 100;
        }

        // Both adjusted values are written back into settings; this method does not save them.
        settings.percentEyeWork = refreshPercent;
        settings.percentBackup = backupPercent;

        // Locale is applied before the eye label is read from resources.
        activity.applyLocale();

        // Dark and light themes use different colour sets for the eye; time and total are passed
        // as zero because only buildEye is used on this builder.
        if (settings.blackThemeEnabled) {

            imageView.setImageBitmap(new ColorBitmapBuilder(activity.getApplicationContext(), 0, 0, "#FF573434", "#FF556d3e").buildEye(refreshPercent, backupPercent, width, height, getResources().getString(R.string.ustalost_glaz), "#FF5c4747"));
        } else {
            imageView.setImageBitmap(new ColorBitmapBuilder(activity.getApplicationContext(), 0, 0, "#FFCD3B3B", "#FFa7d07f").buildEye(refreshPercent, backupPercent, width, height, getResources().getString(R.string.ustalost_glaz), "#FFFF6969"));
        }

        // Resuming the banner last pairs with the pause in onPause.
        if (adView != null) {
            adView.resume();
        }
    }
}
