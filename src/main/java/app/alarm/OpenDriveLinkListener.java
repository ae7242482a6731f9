/*
 * On a click in the help fragment, opens a fixed document address with ACTION_VIEW, and the system
 * picks the app that views it.
 */
package app.alarm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.zenvitra.restfortheeyes.LaunchActivity;

public class OpenDriveLinkListener implements View.OnClickListener {

    public final HelpFragment fragment;
    public OpenDriveLinkListener(HelpFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int initialState = LaunchActivity.INITIAL_STATE;
        Uri uri = Uri.parse("https://drive.google.com/file/d/example-document-id/view?usp=sharing");
        // startActivity throws ActivityNotFoundException if no installed app can view the address.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
