/*
 * Sets up a banner ad view, starts the mobile ads SDK, then builds one shared ad request and
 * starts loading a rewarded ad with it. The constructor must set adRequest before createRewardedAd
 * runs, because that method reads the field. Loading is asynchronous, so rewardedAd stays null
 * until the load callback delivers an ad, and it is set back to null if a load fails.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.quarirex.AppSettings;

import ru.zenvitra.restfortheeyes.LaunchActivity;

public class AdLoader {

    public Context context;
    public AdView adView;


    public AdRequest adRequest;
    public RewardedAd rewardedAd;

    public AdLoader(LaunchActivity activity, AppSettings appSettings) {
        // The application context, not the activity itself, backs the banner view, the SDK start
        // and every later rewarded load.
        context = activity.getApplicationContext();

        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("BANNER_AD_UNIT_ID");

        OnInitializationCompleteListener initListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };
        // Starts the mobile ads SDK unless it is already starting or started
        MobileAds.initialize(context, initListener);

        // Built before createRewardedAd because that method copies this field; calling it earlier
        // would pass null to the load.
        adRequest = new AdRequest.Builder().build();
        createRewardedAd();

    }


    /**
     * Only starts a load; rewardedAd keeps its previous value until a callback replaces it with
     * the new ad or null.
     */
    public void createRewardedAd() {
        Context adContext = context;
        AdRequest adRequest = this.adRequest;
        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAdObject) {
                rewardedAd = rewardedAdObject;
            }
        };
        RewardedAd.load(adContext, "REWARDED_AD_UNIT_ID", adRequest, callback);
    }
}
