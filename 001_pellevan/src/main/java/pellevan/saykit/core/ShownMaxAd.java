/*
 * MaxAdEvent wrapping a MaxAd, readable through the public field or through getMaxAd.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

public final class ShownMaxAd implements MaxAdEvent {
    public final MaxAd maxAd;

    public ShownMaxAd(MaxAd maxAd) {
        this.maxAd = maxAd;
    }

    public final MaxAd getMaxAd() {
        return maxAd;
    }
}
