/*
 * Button handler that shows a rewarded advert held by the settings' reminder object, asking it to
 * create one first when none is held. The reward callback is empty, so watching the advert changes
 * no state here.
 */
package app.alarm;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ru.zenvitra.restfortheeyes.R;

public class BigAdvertClickListener implements View.OnClickListener {
    public final StatisticFragment owner;

    public BigAdvertClickListener(StatisticFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A null advert triggers one creation attempt; if the field is still null afterwards, the
        // else branch shows a wait message instead.
        if (owner.settings.reminder.rewardedAd == null)
            owner.settings.reminder.createRewardedAd();
        if (owner.settings.reminder.rewardedAd != null) {
            if (owner.settings.reminder.rewardedAd == null) {
                owner.settings.reminder.createRewardedAd();
            }
            owner.settings.reminder.rewardedAd.show(owner.activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                }
            });

        } else {
            // the rewarded advert is still loading
            Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getResources().getString(R.string.text_please_wait_load_adv), Toast.LENGTH_SHORT).show();
        }
    }
}
