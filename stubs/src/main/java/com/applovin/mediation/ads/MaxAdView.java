// Stand-in for AppLovin MAX's banner view: loads on request and pays revenue once it is on screen.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.AdContainer;
import com.applovin.impl.Waterfall;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in never refreshes by itself: each load is asked for with loadAd. */
public final class MaxAdView extends AdContainer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new ConcurrentHashMap<>();
    private final Map<String, Object> localExtraParameters = new ConcurrentHashMap<>();
    private volatile MaxAdViewAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile boolean autoRefreshStopped;

    /**
     * The sdk argument is ignored here, unlike MAX, which works through the SDK instance it is
     * given.
     */
    public MaxAdView(String adUnitId, MaxAdFormat format, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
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

    /**
     * This only sets a flag that nothing reads, since no refresh ever runs here; in MAX it stops
     * the banner's periodic refresh.
     */
    public void stopAutoRefresh() {
        autoRefreshStopped = true;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /** Answers exactly one onAdLoaded or onAdLoadFailed, later, on the main looper. */
    public void loadAd() {
        String floor = extraParameters.get(MaxFullscreenAd.FLOOR_PARAMETER);
        mainHandler.post(() -> {
            Waterfall result = Waterfall.load(getContext(), adUnitId, format, floor, false, 0);
            MaxAdViewAdListener current = listener;
            if (result.ad == null) {
                if (current != null) {
                    current.onAdLoadFailed(adUnitId, result.error);
                }
                return;
            }
            show(result.ad, () -> {
                MaxAdRevenueListener revenue = revenueListener;
                if (revenue != null) {
                    revenue.onAdRevenuePaid(result.ad);
                }
            });
            if (current != null) {
                current.onAdLoaded(result.ad);
            }
        });
    }
}
