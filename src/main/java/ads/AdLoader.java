package ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.AdView;

import d2.b_2;
import d2.c_2;

import e3.ag;
import e3.e_2;
import e3.gq;
import e3.i90;
import e3.jq;
import e3.kq;
import e3.lq;
import e3.n60;
import e3.nr;
import e3.rl0;
import e3.sr;
import e3.w60;
import e3.wn;
import e3.y00;
import e3.y60;

import g2.g1_2;

import java.util.Objects;

import app.quarirex.AppSettings;

import ru.zenvitra.restfortheeyes.LaunchActivity;

import w2.m_2;

import z1.f_2;
import z1.g_2;
import z1.j_2;

public class AdLoader {

    public Context context;
    public AdView adView;


    public f_2 adRequest;
    public n2.a_2 rewardedAd;

    public AdLoader(LaunchActivity activity, AppSettings appSettings) {
        context = activity.getApplicationContext();

        adView = new AdView(context);
        adView.setAdSize(g_2.h);
        adView.setAdUnitId("BANNER_AD_UNIT_ID");

        c_2 initListener = new c_2() {
            @Override
            public void a(b_2 initializationStatus) {
            }
        };
        // Starts the mobile ads SDK unless it is already starting or started
        lq settingManager = lq.a();
        // Every check and change of d, e and a happens under lock b, so two loaders built at once
        // cannot both run the setup.
        synchronized (settingManager.b) {
            if (settingManager.d) {
                settingManager.a.add(initListener);
            } else if (settingManager.e) {
                settingManager.c();
            } else {
                // d is set before the remote calls, so a caller arriving mid-setup only queues its
                // listener.
                settingManager.d = true;
                settingManager.a.add(initListener);
                if (context == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    if (rl0.g == null) {
                        rl0.g = new rl0(2);
                    }
                    rl0.g.a(context, null);
                    settingManager.d(context);
                    settingManager.c.q0(new kq(settingManager));
                    settingManager.c.p0(new y00());
                    settingManager.c.b();
                    settingManager.c.w0(null, new c3.b_2<>(null));
                    Objects.requireNonNull(settingManager.f);
                    Objects.requireNonNull(settingManager.f);
                    sr.a(context);
                    nr<Boolean> initFlag = sr.i3;
                    // Only when this flag is false and b() does not end in "0" is the listener
                    // also posted to i90.b through jq.
                    if (!wn.d.c.a(initFlag).booleanValue() && !settingManager.b().endsWith("0")) {
                        g1_2.f("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.g = new e_2(settingManager, 1);
                        i90.b.post(new jq(settingManager, initListener));
                    }
                } catch (RemoteException e) {
                    g1_2.j("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // createRewardedAd reads this.adRequest and rejects null, so this must be set first.
        adRequest = new f_2(new f_2.a_2());
        createRewardedAd();

    }


    /**
     * The load is asynchronous: rewardedAd keeps its old value until a callback sets the ad, or
     * null on failure, so callers must check for null.
     */
    public void createRewardedAd() {
        Context adContext = context;
        f_2 adRequest = this.adRequest;
        n2.b_2 callback = new n2.b_2() {
            @Override
            public void a(j_2 errorCode) {
                rewardedAd = null;
            }

            @Override
            public void b(Object rewardedAdObj) {
                n2.a_2 rewardedAdObject = (n2.a_2) rewardedAdObj;
                rewardedAd = rewardedAdObject;
            }
        };
        m_2.f(adContext, "Context cannot be null.");
        m_2.f(adRequest, "AdRequest cannot be null.");
        w60 loader = new w60(adContext, "REWARDED_AD_UNIT_ID");
        gq requestData = adRequest.a;
        try {
            n60 remoteAdLoader = loader.a;
            // With no remote loader nothing is requested and no callback ever runs.
            if (remoteAdLoader != null) {
                remoteAdLoader.c2(ag.h.c(loader.b, requestData), new y60(callback, loader));
            }
        } catch (RemoteException e) {
            g1_2.l("#007 Could not call remote method.", e);
        }
    }
}
