package app.alarm;

import android.view.View;
import android.widget.Toast;

import ru.zenvitra.restfortheeyes.R;

public class BigAdvertClickListener implements View.OnClickListener {
    public final StatisticFragment owner;

    public BigAdvertClickListener(StatisticFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Starts a load when no rewarded ad is held; if the ad is still null right after that
        // call, the toast below asks the user to wait.
        if (owner.settings.reminder.rewardedAd == null)
            owner.settings.reminder.loadRewardedAd();
        if (owner.settings.reminder.rewardedAd != null) {
            if (owner.settings.reminder.rewardedAd == null) {
                owner.settings.reminder.loadRewardedAd();
            }
            owner.settings.reminder.rewardedAd.a(owner.activity, new z1.m_2() {});

        } else {
            // the rewarded advert is still loading
            Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getResources().getString(R.string.text_please_wait_load_adv), Toast.LENGTH_SHORT).show();
        }
    }
}
