/*
 * Robolectric tests that drive LaunchActivity with preset preferences. start writes the attention
 * and switch_advert flags before setup, so the activity reads them at creation, and then idles the
 * main looper. One test walks the banner through pause, resume, stop and destroy for both advert
 * settings. The other places a new AdLoader in settings.reminder and checks that the rewarded
 * button first asks the user to wait, then shows a held ad without starting a new load.
 */
package ru.zenvitra.restfortheeyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ads.AdLoader;

/** Job 13: the banner through the statistics screen's life, and the rewarded-ad button's two branches. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static ActivityController<LaunchActivity> start(boolean adverts) {
        // commit writes synchronously, so the values are in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE).edit()
                .putBoolean("attention", false).putBoolean("switch_advert", adverts).commit();
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Work posted during setup runs here, so the home fragment is in place before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void bannerLivesThroughTheScreen() {
        // Each advert setting gets its own fresh activity within one test.
        for (boolean adverts : new boolean[] {true, false}) {
            ActivityController<LaunchActivity> controller = start(adverts);
            LaunchActivity a = controller.get();
            assertTrue(a.homeFragment.isVisible());
            AdView banner = a.homeFragment.adView;
            // The fragment's field must be the very view in its layout, not a separate instance.
            assertSame(banner, a.homeFragment.getView().findViewById(R.id.adView));
            assertEquals(adverts ? View.VISIBLE : View.GONE, banner.getVisibility());
            // A full lifecycle round; an exception from any callback fails the test.
            controller.pause().resume().pause().stop().destroy();
        }
    }

    @Test
    public void rewardedButtonWaitsThenShows() {
        LaunchActivity a = start(true).get();
        View button = a.findViewById(R.id.button_view_big_advert);
        // A new loader, as AppSettings makes one: the stand-in answers on the main looper, so until it
        // is idled no ad is held and a tap asks to wait.
        AdLoader loader = a.settings.reminder = new AdLoader(a, a.settings);
        button.performClick();
        // Nothing has been delivered yet, so the tap found no ad and showed the wait toast.
        assertNull(loader.rewardedAd);
        assertEquals(a.getString(R.string.text_please_wait_load_adv), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        RewardedAd loaded = loader.rewardedAd;
        assertNotNull("the stand-in's ad arrived through the app's callback", loaded);
        // Records the show call; otherwise the stand-in's loaded ad.
        final Activity[] shownOn = new Activity[1];
        loader.rewardedAd = new RewardedAd() {
            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                shownOn[0] = activity;
            }
        };
        // Clears the earlier wait toast, so a null latest toast proves that this tap made none.
        ShadowToast.reset();
        button.performClick();
        assertSame(a, shownOn[0]);
        assertNull("no wait toast", ShadowToast.getLatestToast());
        // An idle looper means the tap posted no work, which the test takes as no new load being
        // requested.
        assertTrue("no new load asked for", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
