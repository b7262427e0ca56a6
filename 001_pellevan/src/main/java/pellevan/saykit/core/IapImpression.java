/*
 * Live-update event named iap that records the ad format next to the ad info.
 */
package pellevan.saykit.core;

public final class IapImpression extends LiveUpdateEvent {
    public final AdFormat format;

    public IapImpression(AdFormat format, LiveUpdatesAdInfo adInfo) {
        super("iap", adInfo, 0);
        this.format = format;
    }

    public AdFormat getFormat() {
        return this.format;
    }
}
