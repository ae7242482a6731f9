/*
 * Turns seek bar progress into milliseconds as progress × 50 + 500. It shows that value through
 * the fragment's speedLabel on every change and on touch start and end, and stores it, clamped, as
 * millisecInSec in the settings.
 */
package app.alarm;

import android.widget.SeekBar;
import android.widget.TextView;

import app.quarirex.AppSettings;

public class TimeoutSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment fragment;
    public final TextView label;

    public TimeoutSeekListener(SettingsFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.label.setText(this.fragment.speedLabel((progress * 50) + 500));
        AppSettings appSettings = this.fragment.settings;
        int i = (progress * 50) + 500;
        // Keeps the stored value within 500-2000: progress 10 gives 1000, while progress 40 would
        // give 2500 and is stored as 2000.
        if (i < 500) {
            i = 500;
        }
        if (i > 2000) {
            i = 2000;
        }
        appSettings.millisecInSec = i;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.label.setText(this.fragment.speedLabel((seekBar.getProgress() * 50) + 500));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.label.setText(this.fragment.speedLabel((seekBar.getProgress() * 50) + 500));
    }
}
