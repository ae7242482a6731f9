/*
 * Stores the switch state in settings.blackThemeEnabled. On every change, on or off, it shows a
 * long toast with the R.string.reload text; the theme itself is not applied here.
 */
package app.alarm;

import android.widget.CompoundButton;
import android.widget.Toast;

import ru.zenvitra.restfortheeyes.R;

public class ReloadToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean b = isChecked;
        SettingsFragment f = this.fragment;

        f.settings.blackThemeEnabled = b;
        Toast.makeText(f.activity.getApplicationContext(), fragment.getResources().getString(R.string.reload), Toast.LENGTH_LONG).show();

    }

    public ReloadToggleListener(SettingsFragment f) {
        fragment = f;
    }
}
