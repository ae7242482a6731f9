// Stands in for the Google Mobile Ads SDK.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    // Answers on the main thread after the call returns, with a new ad.
    public static void load(Context context, String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Load always succeeds here; the SDK can call onAdFailedToLoad instead.
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    // Shows no ad.
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
