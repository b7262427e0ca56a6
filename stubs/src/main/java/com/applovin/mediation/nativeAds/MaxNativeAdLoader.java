// Stand-in for AppLovin MAX's native ad loader: loads into a given view on request and pays revenue once it is on screen.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.Waterfall;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MaxNativeAdLoader {
    /** The extra parameter that carries the floor, a CPM in dollars. */
    private static final String FLOOR_PARAMETER = "jC7Fp";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Context context;
    private final Map<String, String> extraParameters = new ConcurrentHashMap<>();
    private final Map<String, Object> localExtraParameters = new ConcurrentHashMap<>();
    private final Map<MaxAd, MaxNativeAdView> renderedAds = new ConcurrentHashMap<>();
    private volatile MaxNativeAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, AppLovinSdk sdk, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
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

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /** Answers exactly one onNativeAdLoaded or onNativeAdLoadFailed, later, on the main looper. */
    public void loadAd(MaxNativeAdView view) {
        String floor = extraParameters.get(FLOOR_PARAMETER);
        mainHandler.post(() -> {
            Waterfall result = Waterfall.load(context, adUnitId, MaxAdFormat.NATIVE, floor, false, 0);
            MaxNativeAdListener current = listener;
            if (result.ad == null) {
                if (current != null) {
                    current.onNativeAdLoadFailed(adUnitId, result.error);
                }
                return;
            }
            renderedAds.put(result.ad, view);
            view.show(result.ad, () -> {
                MaxAdRevenueListener revenue = revenueListener;
                if (revenue != null) {
                    revenue.onAdRevenuePaid(result.ad);
                }
            });
            if (current != null) {
                current.onNativeAdLoaded(view, result.ad);
            }
        });
    }

    /** Takes the ad out of the view it was rendered into, if that view still shows it. */
    public void destroy(MaxAd ad) {
        MaxNativeAdView view = renderedAds.remove(ad);
        if (view != null) {
            mainHandler.post(() -> {
                if (view.getShownAd() == ad) {
                    view.clear();
                }
            });
        }
    }
}
