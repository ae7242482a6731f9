/*
 * Callback interface through which a rewarded ad reports that the user earned its reward.
 */
package app.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Told when the user has earned the reward of a rewarded ad.
 */
public interface AdCallback {
    void onUserEarnedReward(RewardItem rewardItem);
}
