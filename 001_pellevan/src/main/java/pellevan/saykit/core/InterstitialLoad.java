package pellevan.saykit.core;

/**
 * Interstitial load event under the name int_load, with whether the load was a reload.
 */
public final class InterstitialLoad extends LiveUpdateEvent {
    public final boolean reload;

    public InterstitialLoad(boolean reload, LiveUpdatesAdInfo adInfo) {
        super("int_load", adInfo, 0);
        this.reload = reload;
    }

    public final boolean isReload() {
        return this.reload;
    }
}
