// Stand-in for AppLovin MAX's internal record of a full-screen (interstitial or rewarded) ad.
package com.applovin.impl;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;

import org.json.JSONObject;

public final class ie extends MediatedAd {
    ie(String adUnitId, MaxAdFormat format, String networkName, String networkPlacement, String creativeId,
       double revenue, MaxAdWaterfallInfo waterfall, JSONObject json) {
        super(adUnitId, format, networkName, networkPlacement, creativeId, revenue, waterfall, json);
    }
}
