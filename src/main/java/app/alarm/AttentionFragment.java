/*
 * Screen that keeps its continue button locked for ten seconds, then, on tap, clears the attention
 * flag in settings, saves it and asks the activity to show the break tab. The activity and
 * settings come in through the constructor and are kept in public fields that the button handler
 * reads.
 */
package app.alarm;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.quarirex.AppSettings;
import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;

public class AttentionFragment extends Fragment {


    public AppSettings settings;
    public LaunchActivity activity;

    public AttentionFragment(LaunchActivity launchActivity, AppSettings appSettings) {
        this.activity = launchActivity;

        this.settings = appSettings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            // Retaining the instance keeps the constructor-supplied activity and settings across
            // configuration changes, since nothing restores them from the bundle.
            setRetainInstance(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention, container, false);

        ImageView imageView = view.findViewById(R.id.imageView);

        Button buttonNext = view.findViewById(R.id.button_next);
        // Stays dimmed and disabled until the timer's onFinish restores full opacity and enables
        // it.
        buttonNext.setAlpha(0.25f);
        buttonNext.setEnabled(false);
        // the button becomes usable after a 10 second countdown
        new CountDownTimer(10000, 1000)
        {

            // Count shown in the label, decremented after each tick is displayed.
            int cnt = 10;
            @Override
            public void onTick(long milliseconds){
                buttonNext.setText("Продолжить (" + cnt + ")");
                cnt--;
            }

            @Override
            public void onFinish(){
                buttonNext.setText("Продолжить");
                buttonNext.setAlpha(1.0f);
                buttonNext.setEnabled(true);
            }
        }.start();

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared and saved before the tab switch, so the stored state already
                // reflects the dismissal when the break tab appears.
                settings.attentionEnabled = false;
                settings.save();
                activity.showBreakTab();
            }
        });

        return view;
    }
}
