// Stand-in for AppLovin MAX's full-screen ad (the part interstitial and rewarded ads share): loads and shows on request.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.Waterfall;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every callback runs on the main looper. The stand-in's ads never expire, so the expiration
 * listener is kept but never called.
 */
public abstract class MaxFullscreenAd {
    /** The extra parameter that carries the floor, a CPM in dollars. */
    static final String FLOOR_PARAMETER = "jC7Fp";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Context context;
    private final Map<String, String> extraParameters = new ConcurrentHashMap<>();
    private final Map<String, Object> localExtraParameters = new ConcurrentHashMap<>();
    volatile MaxAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile MaxAdExpirationListener expirationListener;
    private volatile MaxAd readyAd;
    private volatile MaxAd lastAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format, Activity activity) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
    }

    /** Whether the next load is to fail with no fill; reading it clears it. */
    abstract boolean takeNextLoadFails();

    /** The CPM every network bids at the next load, 0 for their own; reading it clears it. */
    double takeNextLoadBid() {
        return 0;
    }

    /** Runs between the revenue and the hidden callbacks of a show. */
    abstract void onShown(MaxAd ad);

    public String getAdUnitId() {
        return adUnitId;
    }

    /** A null value removes the parameter. */
    public void setExtraParameter(String key, String value) {
        if (value == null) {
            extraParameters.remove(key);
        } else {
            extraParameters.put(key, value);
        }
    }

    /** A null value removes the parameter. */
    public void setLocalExtraParameter(String key, Object value) {
        if (value == null) {
            localExtraParameters.remove(key);
        } else {
            localExtraParameters.put(key, value);
        }
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setExpirationListener(MaxAdExpirationListener listener) {
        expirationListener = listener;
    }

    public boolean isReady() {
        return readyAd != null;
    }

    /** Answers exactly one onAdLoaded or onAdLoadFailed, later, on the main looper. */
    public void loadAd() {
        String floor = extraParameters.get(FLOOR_PARAMETER);
        boolean noFill = takeNextLoadFails();
        double bid = takeNextLoadBid();
        mainHandler.post(() -> {
            Waterfall result = Waterfall.load(context, adUnitId, format, floor, noFill, bid);
            MaxAdListener current = listener;
            if (result.ad != null) {
                readyAd = result.ad;
                lastAd = result.ad;
                if (current != null) {
                    current.onAdLoaded(result.ad);
                }
            } else if (current != null) {
                current.onAdLoadFailed(adUnitId, result.error);
            }
        });
    }

    /**
     * Calls displayed, revenue paid, onShown and hidden in that order, or only display failed when
     * no ad is ready. The ad is used up at once: isReady is false from this call on.
     */
    public void showAd(String placement, String customData, Activity activity) {
        MaxAd ad = readyAd;
        readyAd = null;
        if (ad == null) {
            MaxAd failed = lastAd != null ? lastAd : Waterfall.unfilled(adUnitId, format);
            mainHandler.post(() -> {
                MaxAdListener current = listener;
                if (current != null) {
                    current.onAdDisplayFailed(failed, new MaxError(-1, "No ad is ready to show", null));
                }
            });
            return;
        }
        mainHandler.post(() -> {
            MaxAdListener current = listener;
            if (current != null) {
                current.onAdDisplayed(ad);
            }
        });
        mainHandler.post(() -> {
            MaxAdRevenueListener current = revenueListener;
            if (current != null) {
                current.onAdRevenuePaid(ad);
            }
        });
        mainHandler.post(() -> onShown(ad));
        mainHandler.post(() -> {
            MaxAdListener current = listener;
            if (current != null) {
                current.onAdHidden(ad);
            }
        });
    }
}
