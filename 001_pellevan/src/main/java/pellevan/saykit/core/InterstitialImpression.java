package pellevan.saykit.core;

/**
 * Interstitial impression event under the name imp_int, for one placement.
 */
public final class InterstitialImpression extends LiveUpdateEvent {
    public final String placementId;

    public InterstitialImpression(String placementId, LiveUpdatesAdInfo adInfo) {
        super("imp_int", adInfo, 0);
        this.placementId = placementId;
    }

    public final String getPlacementId() {
        return this.placementId;
    }
}
