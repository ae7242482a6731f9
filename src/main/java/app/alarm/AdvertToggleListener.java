/*
 * Reacts to the advert switch on the settings screen by copying its state into the shared settings
 * and setting a status label to the matching on or off text from resources.
 */
package app.alarm;

import android.widget.CompoundButton;
import android.widget.TextView;

import ru.zenvitra.restfortheeyes.R;

public class AdvertToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment owner;
    public final TextView statusView;

    public AdvertToggleListener(SettingsFragment owner, TextView statusView) {
        this.owner = owner;
        this.statusView = statusView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the in-memory flag changes here; this handler makes no save call.
        owner.settings.advertEnabled = isChecked;
        if (isChecked) {
            statusView.setText(owner.getResources().getString(R.string.advert_on));
        } else {
            statusView.setText(owner.getResources().getString(R.string.advert_off));
        }
    }
}
