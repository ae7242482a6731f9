/*
 * Shows the prestart layout with a banner ad, which is loaded when settings.advertEnabled is set
 * and hidden otherwise. Lifecycle calls are passed on to the AdView as pause, resume and destroy.
 * Settings are saved whenever the view is destroyed, and onResume wires the next and cancel
 * buttons. The fragment needs the two-argument constructor, since onCreateView reads settings.
 */
package app.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import app.quarirex.AppSettings;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.fragments.LockableNestedScrollView;

public class PrestartFragment extends Fragment {

    public AdView adView;
    public LaunchActivity activity;

    public AppSettings settings;
    public View rootView;

    public PrestartFragment() {
    }

    public PrestartFragment(LaunchActivity a, AppSettings s) {
        activity = a;
        settings = s;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_prestart_pose, container, false);
        if (settings.advertEnabled) {
            adView = rootView.findViewById(R.id.adView);
            adView.loadAd(settings.reminder.adRequest);
        }
        else {
            // adView is looked up in both branches, so the pause, resume and destroy calls reach
            // the hidden view too.
            adView = rootView.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the instance, with its activity and settings fields, across configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        // adView is null if onCreateView never ran.
        if (adView != null) {adView.destroy(); }
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        // Writes settings each time the view is torn down, before the superclass call.
        settings.save();
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        if (adView != null) { adView.pause(); }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // setOnClickListener replaces any earlier listener, so running onResume again does not stack
        // handlers on these buttons.
        Button button1 = rootView.findViewById(R.id.button_next);
        button1.setOnClickListener(new NextButtonClickListener(PrestartFragment.this));

        Button button5 = rootView.findViewById(R.id.button_cancel);
        button5.setOnClickListener(new PrestartCancelListener(PrestartFragment.this));

        TextView text01 = rootView.findViewById(R.id.text01);

        LockableNestedScrollView scrollView1 = rootView.findViewById(R.id.nestedScroll);
        // Switches scrolling back on at each resume.
        scrollView1.setScrollingEnabled(true);

        if (adView != null) { adView.resume(); }

    }
}
