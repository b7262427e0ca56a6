// Stand-in for AppLovin MAX's loaded ad: what the app reads of an ad the mediation filled.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    String getNetworkPlacement();

    /** Null when the network gave none. */
    String getCreativeId();

    /** The revenue of one impression in dollars, that is CPM / 1000. */
    double getRevenue();

    MaxAdWaterfallInfo getWaterfall();
}
