/*
 * Replaces the current screen with a new other-apps fragment when the home fragment is not
 * visible, hiding the bottom navigation beforehand.
 */
package app.alarm;

import android.view.View;

import ru.zenvitra.restfortheeyes.LaunchActivity;
import ru.zenvitra.restfortheeyes.R;

public class NextScreenClickListener implements View.OnClickListener {
    public final SettingsFragment owner;

    public NextScreenClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        LaunchActivity activity = owner.activity;
        activity.updateOrientation();

        // These steps run on every click; the replacement below happens only when the home
        // fragment is not visible.
        activity.bottomNavigation.setVisibility(View.GONE);
        androidx.fragment.app.FragmentManager mFragmentManager = activity.getSupportFragmentManager();
        activity.transaction = mFragmentManager.beginTransaction();

        OtherAppsFragment firstFragment = new OtherAppsFragment(activity, activity.settings);

        if (!activity.homeFragment.isVisible()) {

            // Custom animations must be set before replace, because a transaction applies them
            // only to operations added after the call.
            if (activity.settings.animationEnabled){
                activity.transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
            }

            activity.applyLocale();

            activity.transaction.replace(R.id.fragment_container, firstFragment);
            activity.transaction.commit();

            activity.applyPanelSize(0);

        }
    }
}
