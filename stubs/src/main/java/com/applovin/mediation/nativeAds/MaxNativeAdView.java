// Stand-in for AppLovin MAX's native ad view: the view a native ad loader renders into.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.AdContainer;

public final class MaxNativeAdView extends AdContainer {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
