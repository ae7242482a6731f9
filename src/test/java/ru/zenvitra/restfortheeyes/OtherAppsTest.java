/*
 * Checks the other-apps catalog end to end: a CatalogServer serves a folder and is set as the
 * JVM's HTTPS proxy, so the app's catalog request goes to it. The load runs on a Timer thread, so
 * tests poll settings.appsLoaded with a bounded wait, and only a successful load shows the
 * settings button. One test follows the button to the list, an icon, the store link and close. The
 * other serves a truncated JSON file or a server already stopped, checks that the button stays
 * hidden, and that parseApps throws on malformed input. tearDown restores the proxy port each test
 * replaced.
 */
package ru.zenvitra.restfortheeyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.json.JSONException;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quarirex.AppCatalog;
import catalog.CatalogServer;

/** Job 12: the other-apps catalog, served by the catalog stand-in through the JVM's HTTPS proxy. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
    /**
     * A fresh folder for each test, removed by the rule afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private CatalogServer server;
    /** The proxy that the build sets, on this machine, which the other tests keep using */
    private final String proxyPort = System.getProperty("https.proxyPort");

    @After
    public void tearDown() {
        // server is still null only if start() never ran.
        if (server != null) server.stop();
        System.setProperty("https.proxyPort", proxyPort);
    }

    /** Serves folder (or nothing, when stopped) and starts the app past the attention notice. */
    private LaunchActivity start(File folder, boolean stopped) throws Exception {
        server = CatalogServer.start(folder, 0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port));
        // Stopping after the proxy is set means the app's request goes to a server that no longer
        // serves.
        if (stopped) server.stop();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE).edit().putBoolean("attention", false).commit();
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /** Polls (bounded) for the catalog load, which runs on a java.util.Timer thread. */
    private static boolean waitLoaded(LaunchActivity a, long ms) throws InterruptedException {
        // Checks every 20 ms; the read after the deadline catches a load that finished during the
        // last sleep.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (a.settings.appsLoaded) return true;
        }
        return a.settings.appsLoaded;
    }

    private static View openSettings(LaunchActivity a) {
        a.findViewById(R.id.nav_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment must be visible before its button is looked up inside its own
        // view.
        assertTrue(a.historyFragment.isVisible());
        return a.historyFragment.getView().findViewById(R.id.button_other_app);
    }

    @Test
    public void catalogButtonListLinkAndClose() throws Exception {
        // The system creates the manifest's PicassoProvider on a device; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "ru.zenvitra.restfortheeyes.com.squareup.picasso");
        LaunchActivity a = start(new File("stubs/catalog/data"), false);
        // Ten seconds of wall time bound the background load.
        assertTrue("catalog loaded", waitLoaded(a, 10000));
        View button = openSettings(a);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.recycler_view01);
        assertNotNull("other apps screen shown", list);
        // The app's own entry (string app_link) is left out: two of the three apps are listed.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Sample Sleep Timer", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("A sample catalog entry: a timer that reminds you to go to bed.",
                ((TextView) row.findViewById(R.id.app_description)).getText().toString());
        assertEquals("Sample Water Reminder",
                ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText().toString());

        // Picasso fetches the icons on its own threads and sets them on the main looper.
        ImageView icon = row.findViewById(R.id.recycler_image);
        // Each pass leaves Picasso's threads 20 ms to work, then advances the looper 50 ms to
        // deliver their results, for at most ten seconds.
        for (long end = System.currentTimeMillis() + 10000; icon.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertNotNull("icon loaded", icon.getDrawable());

        row.performClick();
        // Tapping a row must start a view intent for that app's store page.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=example.sample.sleeptimer"), view.getData());

        a.findViewById(R.id.button_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Close must return to the settings screen.
        assertTrue("back to settings", a.historyFragment.isVisible());
    }

    @Test
    public void stoppedOrBrokenCatalogKeepsButtonHidden() throws Exception {
        File broken = tmp.newFolder();
        File dir = new File(broken, "android_data/google_play_app");
        assertTrue(dir.mkdirs());
        // The JSON stops right after the opening bracket, so it can never parse.
        Files.write(new File(dir, "google_play_app.json").toPath(), "{\"app_for_test\": [".getBytes(StandardCharsets.UTF_8));
        // One pass with the server stopped, one serving the broken file; both must leave
        // appsLoaded false within 1.5 s.
        for (boolean stopped : new boolean[] {true, false}) {
            LaunchActivity a = start(broken, stopped);
            assertFalse(waitLoaded(a, 1500));
            assertEquals(View.GONE, openSettings(a).getVisibility());
            // The parse checks need only one activity, so they run in the serving pass alone.
            if (stopped) continue;
            // The rule underneath: whatever does not parse (no array, an entry short of a field) throws and
            // leaves appsLoaded false.
            AppCatalog catalog = new AppCatalog(a, a.settings, new Vector<>());
            // All inputs go to the same AppCatalog, and appsLoaded must still be false after each
            // throw, so a failed parse never sets it.
            for (String bad : new String[] {"", "{\"apps\": []}", "{\"app_for_test\": [{\"name\": \"x\", \"link\": \"y\"}]}"}) {
                try {
                    catalog.parseApps(bad);
                    fail(bad);
                } catch (JSONException expected) {
                    assertFalse(a.settings.appsLoaded);
                }
            }
        }
    }
}
