/*
 * Seek-bar listener for the volume setting. Every progress change, whether made by the user or by
 * code, since fromUser is ignored, updates settings.volume and the label; the touch start and stop
 * callbacks do nothing.
 */
package app.alarm;

import android.widget.SeekBar;
import android.widget.TextView;

import ru.zenvitra.restfortheeyes.R;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment fragment;
    public final TextView label;

    public VolumeSeekListener(SettingsFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is the volume in percent, shown as the settings screen first writes it.
        this.fragment.settings.volume = progress;
        // For example, progress 40 gives the text_volume string followed by " (40%)".
        this.label.setText(this.fragment.getResources().getString(R.string.text_volume) + " (" + progress + "%)");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
