/*
 * On a click, opens the address held by one AppInfo entry of the other-apps list, starting an
 * ACTION_VIEW intent from the adapter's fragment.
 */
package app.alarm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.quarirex.AppInfo;

public class OpenLinkListener implements View.OnClickListener {

    public final OtherAppsFragment.AppListAdapter owner;
    public final AppInfo link;
    public OpenLinkListener(final OtherAppsFragment.AppListAdapter owner, final AppInfo link){
        this.owner =  owner;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // link.link is parsed exactly as given; startActivity throws ActivityNotFoundException if
        // no app can view it.
        owner.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.link)));
    }
}
