// Stand-in for AppLovin MAX's internal record of a native ad.
package com.applovin.impl;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;

import org.json.JSONObject;

public final class he extends MediatedAd {
    he(String adUnitId, MaxAdFormat format, String networkName, String networkPlacement, String creativeId,
       double revenue, MaxAdWaterfallInfo waterfall, JSONObject json) {
        super(adUnitId, format, networkName, networkPlacement, creativeId, revenue, waterfall, json);
    }
}
