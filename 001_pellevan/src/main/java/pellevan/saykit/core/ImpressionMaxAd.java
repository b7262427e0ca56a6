/*
 * NativeAdEvent that wraps one MaxAd in a public field.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

public final class ImpressionMaxAd implements NativeAdEvent {
    public final MaxAd maxAd;

    public ImpressionMaxAd(MaxAd maxAd) {
        this.maxAd = maxAd;
    }
}
