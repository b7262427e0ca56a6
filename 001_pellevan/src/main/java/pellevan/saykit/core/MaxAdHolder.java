package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

/**
 * Wraps a MaxAd so it can be passed where a BannerEvent is expected.
 */
public final class MaxAdHolder implements BannerEvent {
    public final MaxAd ad;

    public MaxAdHolder(MaxAd ad) {
        this.ad = ad;
    }
}
