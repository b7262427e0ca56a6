/*
 * MaxAdEvent that wraps one MaxAd in a public field.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

public final class LoadedMaxAd implements MaxAdEvent {
    public final MaxAd maxAd;

    public LoadedMaxAd(MaxAd maxAd) {
        this.maxAd = maxAd;
    }
}
