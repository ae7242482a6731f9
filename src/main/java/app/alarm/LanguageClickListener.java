/*
 * Each click flips settings.language and then rewrites the given label from the new value, so the
 * label and the setting stay in step.
 */
package app.alarm;

import android.view.View;
import android.widget.TextView;

/**
 * Switches the language between "RU" and "EN" and relabels the control as the settings screen
 * first writes it.
 */
public class LanguageClickListener implements View.OnClickListener {
    public final SettingsFragment owner;
    public final TextView label;

    public LanguageClickListener(SettingsFragment owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // Only updates the in-memory setting; the activity applies it after the screen saves.
        owner.settings.language = owner.settings.language.equals("RU") ? "EN" : "RU";
        label.setText(owner.settings.language.equals("RU") ?
                "Русский"
                : "English"
        );
    }
}
