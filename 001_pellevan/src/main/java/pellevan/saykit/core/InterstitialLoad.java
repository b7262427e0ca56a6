package pellevan.saykit.core;

/**
 * Interstitial load event under the name int_load, with whether the load was a reload.
 */
public final class InterstitialLoad extends LiveUpdateEvent {
    public final boolean loaded;

    public InterstitialLoad(boolean loaded, LiveUpdatesAdInfo adInfo) {
        super("int_load", adInfo, 0);
        this.loaded = loaded;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }
}
