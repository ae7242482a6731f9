/*
 * Turns the catalog JSON into AppInfo entries and hands them to AppSettings. RemoteCatalogTask
 * calls parseApps on its background thread. The vector it fills is the one AppSettings created,
 * and settings gets its own copy, plus appsLoaded, only once every entry has parsed.
 */
package app.quarirex;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;

public class AppCatalog {

    public Vector<AppInfo> apps;
    public LaunchActivity activity;
    public AppSettings settings;

    public AppCatalog(LaunchActivity activity, AppSettings settings, Vector<AppInfo> apps){
        this.activity = activity;
        this.settings = settings;
        activity.getApplicationContext();
        this.apps = apps;
    }

    public void parseApps(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        JSONArray jsonArray = obj.getJSONArray("app_for_test");
        for (int i=0; i<jsonArray.length(); i++){

            // Each element is read as text and parsed again, so a missing key throws JSONException
            // and stops the loop with earlier entries already added.
            String appJSON = jsonArray.getString(i);
            JSONObject objApp = new JSONObject(appJSON);
            AppInfo ainfo = new AppInfo();
            ainfo.name = objApp.getString("name");
            ainfo.description = objApp.getString("description");
            ainfo.link = objApp.getString("link");
            ainfo.image = objApp.getString("image");
            // собственное приложение в каталог не попадает
            if (!ainfo.link.equals(
                    activity.getResources().getString(R.string.app_link)
            )) {
                apps.add(ainfo);
            }
        }
        settings.apps = new Vector<>(apps);
        settings.appsLoaded = true;
    }
}
