/*
 * Shares a plain-text message through the system chooser, built from a name resource, a fixed
 * label and the app's store link.
 */
package app.alarm;

import android.content.Intent;
import android.view.View;

import ru.zenvitra.restfortheeyes.R;

public class ShareClickListener implements View.OnClickListener {
    public final FinalLessonFragment fragment;

    public ShareClickListener(FinalLessonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String url = fragment.getResources().getString(R.string.nameToLink);
        // The parts are joined with no separator, so any spacing after the name must come from the
        // resource itself.
        url += "Ссылка в Google Play: " + fragment.getString(R.string.app_link);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendIntent.setType("text/plain");

        fragment.startActivity(Intent.createChooser(
                sendIntent, fragment.getResources().getString(R.string.share)));
    }
}
