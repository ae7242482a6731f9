/*
 * Opens the app's store link from string resources with a view intent. If no installed app can
 * handle it, startActivity throws ActivityNotFoundException.
 */
package app.alarm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class RateAppClickListener implements View.OnClickListener {
    public final FinalLessonFragment fragment;

    public RateAppClickListener(FinalLessonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(fragment.getString(ru.zenvitra.restfortheeyes.R.string.app_link))));
    }
}
