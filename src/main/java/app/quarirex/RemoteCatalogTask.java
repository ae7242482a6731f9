/*
 * Downloads the catalog JSON once and passes it to AppCatalog.parseApps. It extends TimerTask, but
 * AppSettings runs it on a plain Thread, so run executes once per AppSettings.
 */
package app.quarirex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.TimerTask;

import org.json.JSONException;

import ru.zenvitra.restfortheeyes.LaunchActivity;

public class RemoteCatalogTask extends TimerTask {

    public final String [] result;
    public final AppCatalog catalog;

    public RemoteCatalogTask(AppCatalog catalog, String[] result) {
        this.catalog = catalog;
        this.result = result;
    }

    @Override
    public void run() {
        try {

            URL url = new URL("https://catalog.example/android_data/google_play_app/google_play_app.json");
            URLConnection connection = url.openConnection();
            // Only the connect step is limited to 10 seconds; no read timeout is set.
            connection.setConnectTimeout(10000);
            InputStream inputStream = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, which JSON tolerates, and the text builds
                // up in the caller's array.
                result[0] += line;
            }
            bufferedReader.close();

            catalog.parseApps(result[0]);
        } catch (MalformedURLException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            int state = LaunchActivity.INITIAL_STATE;
            Log.i("REST_FOR_EYES", "ERROR: JSON Exception, " + e.getMessage());
            e.printStackTrace();
        }
    }
}
