/*
 * Wraps an Amazon AdError so it can be passed wherever an ErrorSource is expected.
 */
package pellevan.saykit.core;

import com.amazon.device.ads.AdError;

public final class AdErrorWrapper implements ErrorSource {
    public final AdError adError;

    public final AdError getAdError() {
        return this.adError;
    }

    public AdErrorWrapper(AdError adError) {
        this.adError = adError;
    }
}
