/*
 * Forwards a click to AlarmSettingsFragment.onKeyPressed, passing the position that was fixed when
 * this listener was built.
 */
package app.alarm;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final AlarmSettingsFragment adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        this.adapter.onKeyPressed(position);
    }

    public ItemClickListener(AlarmSettingsFragment adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


}
