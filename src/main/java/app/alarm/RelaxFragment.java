/*
 * Builds a relax screen with a header image, a stage text, two buttons and an ad banner. Most
 * setup runs in onResume rather than onCreateView, so toggled preferences show up each time the
 * screen returns. onResume starts a ten-minute TextCarouselTimer ticking every ten seconds, and
 * onPause cancels it. The click listeners and the timer receive this fragment and share its public
 * fields. These include stageIndex, the text arrays and showFullText. Preferences are saved when
 * the view is destroyed.
 */
package app.alarm;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdView;

import app.quarirex.AppSettings;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class RelaxFragment extends androidx.fragment.app.Fragment {

    /**
     * Reset on each resume: -1 when the zoomer mode is on, otherwise 0.
     */
    public int stageIndex = 0;
    public TextView textMain;
    public TextView textSubtitle;
    public String[] stageTexts;
    public String[] helloTexts;
    public boolean showFullText;
    public CountDownTimer idleTimer = null;
    public View rootView;
    public AdView adView;
    public LaunchActivity activity;
    public AppSettings prefs;

    public RelaxFragment(LaunchActivity activity, AppSettings prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }
    public RelaxFragment()
    {
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Retaining the instance keeps activity and prefs across configuration changes, since the
        // no-argument constructor leaves both unset.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_relax, container, false);

        // The ad view is looked up in both branches so that onPause, onResume and onDestroy can
        // reach it either way.
        if(prefs.advertEnabled) {
            adView = rootView.findViewById(R.id.adView);
            adView.loadAd(prefs.reminder.adRequest);
        } else {
            adView = rootView.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }

        return rootView;
    }
    @Override
    public void onDestroy() {
        // Null when onCreateView never ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onDestroyView()
    {
        prefs.save();
        super.onDestroyView();
    }
    @Override
    public void onPause()
    {
        if (idleTimer != null) {idleTimer.cancel(); idleTimer = null;}
        if (adView!=null) {adView.pause();}
        super.onPause();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Any leftover timer is cancelled before a new one is made, so at most one carousel runs.
        if (idleTimer != null) {idleTimer.cancel();}
        idleTimer = null;

        // The full-or-short text state starts from the lessons preference on every resume and is
        // shared with the click listeners.
        showFullText = prefs.lessonsEnabled;
        ImageView drZoomerImage = rootView.findViewById(R.id.drZoomer_image);
        if (prefs.isZoomerEnabled) {
            drZoomerImage.setImageDrawable(getResources().getDrawable(R.drawable.dr_zoomer_smile_lite));
        } else {
            drZoomerImage.setImageDrawable(getResources().getDrawable(R.drawable.eyes_open_eye));
        }

        final Button btnNext = rootView.findViewById(R.id.button_next);
        final Button btnCancel = rootView.findViewById(R.id.button_cancel);

        btnNext.setOnClickListener(new BackClickListener(this));
        btnCancel.setOnClickListener(new MainCancelClickListener(this));

        textMain = rootView.findViewById(R.id.text01);
        // Runs before the text arrays below are loaded; showStageText reads only string resources,
        // not these arrays.
        showStageText(textMain);
        textMain.setOnClickListener(new PlayToggleClickListener(this));

        textSubtitle = (TextView)rootView.findViewById(R.id.text02);
        stageTexts = activity.getResources().getStringArray(R.array.array_stage01);
        helloTexts = activity.getResources().getStringArray(R.array.hello_dr_zoomer);

        stageIndex = prefs.isZoomerEnabled ? -1 : 0;
        textSubtitle.setText("");
        if (prefs.animationEnabled) {
            textSubtitle.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_visible_lowspeed));
        }


        // 600000 ms in 10000 ms steps gives up to sixty ticks over ten minutes.
        idleTimer = new TextCarouselTimer(this, 600000L, 10000L).start();

        LockableNestedScrollView scrollView = rootView.findViewById(R.id.nestedScroll);
        // Scrolling is switched back on with every resume.
        scrollView.setScrollingEnabled(true);
        if(adView != null) adView.resume();
    }

    public void showStageText(TextView textView)
    {
        // In zoomer mode the small text keeps its layout content and is shown only in full-text
        // mode; otherwise it gets the eye-relax string.
        if(prefs.isZoomerEnabled) {
            TextView text03 = rootView.findViewById(R.id.text03);
            if (!showFullText) {
                text03.setVisibility(View.GONE);
            } else {
                text03.setVisibility(View.VISIBLE);
            }
        } else {
            TextView textSmall = rootView.findViewById(R.id.text03);
            textSmall.setText(R.string.eye_relax);
        }
        String txt = "";
        if (showFullText)
        {
            if (prefs.animationEnabled) {
                textView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
            }
            txt = getResources().getString(R.string.stage01);
        } else
            {
                if (prefs.animationEnabled) {
                    textView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.text_view_help_visible));
                }
                // Collapsed form: only the first 29 characters of the stage text
                txt = getResources().getString(R.string.stage01).substring(0, 29) + "...";
            }
        textView.setText(txt);
    }

}
