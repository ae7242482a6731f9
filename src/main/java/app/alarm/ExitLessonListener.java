/*
 * Handles a click from the other-apps fragment and reaches both settings and the activity through
 * that fragment, so the fragment must have both set.
 */
package app.alarm;

import android.view.View;

/**
 * Saves settings and shows the stats tab
 */
public class ExitLessonListener implements View.OnClickListener {

    public final OtherAppsFragment owner;
    public ExitLessonListener(final OtherAppsFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.settings.save();
        owner.activity.showStatsTab();
    }
}
