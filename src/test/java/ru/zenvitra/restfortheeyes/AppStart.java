/*
 * Drives the app's launch end to end under Robolectric with native graphics and saves what it
 * draws as a PNG. A CatalogServer is started and made the JVM's HTTPS proxy before any activity
 * exists, so requests made during start-up go to it. The splash activity's next started intent is
 * handed to LaunchActivity. The main looper is then drained so posted work and fragment
 * transactions finish, and only after that is the decor view drawn.
 */
package ru.zenvitra.restfortheeyes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import catalog.CatalogServer;

/**
 * The app's start in its host: Robolectric starts SplashActivity, follows the intent it starts to
 * LaunchActivity, runs the main looper and draws the window into target/screenshot.png.
 * The catalog stand-in serves stubs/catalog/data. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        CatalogServer catalog = CatalogServer.start(new File("stubs/catalog/data"), 0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(catalog.port));
        // setup() runs create, start, resume and visible, so SplashActivity has already fired its
        // intent by the time getNextStartedActivity reads it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw, so layout must have happened during setup and idle.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catalog.stop();
        System.out.println("Screenshot: target/screenshot.png");
    }
}
