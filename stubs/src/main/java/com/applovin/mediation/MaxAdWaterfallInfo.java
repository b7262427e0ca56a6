// Stand-in for AppLovin MAX's record of one load's waterfall.
package com.applovin.mediation;

import java.util.List;

/**
 * Unlike MAX, this has no getName, getTestName or getLoadedAd.
 */
public final class MaxAdWaterfallInfo {
    private final long latencyMillis;
    private final List<MaxNetworkResponseInfo> networkResponses;

    public MaxAdWaterfallInfo(long latencyMillis, List<MaxNetworkResponseInfo> networkResponses) {
        this.latencyMillis = latencyMillis;
        this.networkResponses = networkResponses;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    public List<MaxNetworkResponseInfo> getNetworkResponses() {
        return networkResponses;
    }
}
