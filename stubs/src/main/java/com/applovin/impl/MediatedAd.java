// Stand-in for AppLovin MAX's internal ad record: the filled ad of one load, with its raw JSON.
package com.applovin.impl;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;

import org.json.JSONObject;

/**
 * Returns only what its constructor was given; here Waterfall.load draws those values locally,
 * whereas the SDK fills its ad from the mediation server's answer.
 */
public abstract class MediatedAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String networkName;
    private final String networkPlacement;
    private final String creativeId;
    private final double revenue;
    private final MaxAdWaterfallInfo waterfall;
    private final JSONObject json;

    MediatedAd(String adUnitId, MaxAdFormat format, String networkName, String networkPlacement, String creativeId,
               double revenue, MaxAdWaterfallInfo waterfall, JSONObject json) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.networkName = networkName;
        this.networkPlacement = networkPlacement;
        this.creativeId = creativeId;
        this.revenue = revenue;
        this.waterfall = waterfall;
        this.json = json;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String getNetworkPlacement() {
        return networkPlacement;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    @Override
    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }

    /** The ad's raw JSON; its "settings" object holds the device id. */
    public JSONObject g() {
        return json;
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", format=" + format + ", network=" + networkName + ", revenue=" + revenue + "}";
    }
}
