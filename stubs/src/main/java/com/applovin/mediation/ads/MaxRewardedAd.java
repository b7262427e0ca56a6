// Stand-in for AppLovin MAX's rewarded ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public final class MaxRewardedAd extends MaxFullscreenAd {
    /** For tests: the next load of any rewarded ad fails with no fill. */
    public static volatile boolean nextLoadFails;
    /** For tests: the next show of any rewarded ad is closed before the reward. */
    public static volatile boolean nextShowSkipsReward;
    /** For tests: the CPM in dollars that every network bids at the next load of any rewarded ad. */
    public static volatile double nextLoadBid;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    boolean takeNextLoadFails() {
        boolean fails = nextLoadFails;
        nextLoadFails = false;
        return fails;
    }

    @Override
    double takeNextLoadBid() {
        double bid = nextLoadBid;
        nextLoadBid = 0;
        return bid;
    }

    @Override
    void onShown(MaxAd ad) {
        if (nextShowSkipsReward) {
            nextShowSkipsReward = false;
            return;
        }
        MaxAdListener current = listener;
        if (current instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) current).onUserRewarded(ad, new MaxReward("", 0));
        }
    }
}
