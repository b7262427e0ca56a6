// Stand-in for AppLovin MAX's interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public final class MaxInterstitialAd extends MaxFullscreenAd {
    /** For tests: the next load of any interstitial fails with no fill. */
    public static volatile boolean nextLoadFails;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    boolean takeNextLoadFails() {
        boolean fails = nextLoadFails;
        nextLoadFails = false;
        return fails;
    }

    @Override
    void onShown(MaxAd ad) {
    }
}
