package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

/**
 * NativeAdEvent for a click on the banner's ad.
 */
public final class ClickedMaxAd implements NativeAdEvent {
    public final MaxAd maxAd;

    public ClickedMaxAd(MaxAd maxAd) {
        this.maxAd = maxAd;
    }
}
