package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

/**
 * Wraps a MaxAd so it can be passed where an AdSource is expected.
 */
public final class MaxAdHolder implements AdSource {
    public final MaxAd ad;

    public MaxAdHolder(MaxAd ad) {
        this.ad = ad;
    }
}
