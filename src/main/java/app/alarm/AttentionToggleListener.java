/*
 * Copies the attention switch into the shared settings held by SettingsFragment and raises
 * pendingFlag, the only toggle listener here that sets that flag.
 */
package app.alarm;

import android.widget.CompoundButton;

public class AttentionToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Settings are reached through the fragment at each change, so a settings object replaced
     * later is still the one written.
     */
    public final SettingsFragment fragment;

    public AttentionToggleListener(SettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Marks the settings as changed before storing the new attentionEnabled value from the
        // toggle.
        fragment.settings.pendingFlag = true;
        fragment.settings.attentionEnabled = isChecked;
    }
}
