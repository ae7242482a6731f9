/*
 * Abstract hook that subclasses implement to act on an activity together with an AdCallback.
 */
package app.callback;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

import app.ads.AdCallback;

public abstract class ActivityCallback {
    public abstract void onAction(@RecentlyNonNull Activity activity, @RecentlyNonNull AdCallback result);
}
