package pellevan.saykit.core;

/**
 * Interstitial impression event under the name imp_int, with its replace reason.
 */
public final class InterstitialImpression extends LiveUpdateEvent {
    public final String replaceReason;

    public InterstitialImpression(String replaceReason, LiveUpdatesAdInfo adInfo) {
        super("imp_int", adInfo, 0);
        this.replaceReason = replaceReason;
    }

    public final String getReplaceReason() {
        return this.replaceReason;
    }
}
