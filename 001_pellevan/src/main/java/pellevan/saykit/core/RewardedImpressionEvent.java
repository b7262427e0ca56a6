package pellevan.saykit.core;

/**
 * Ad event named "imp_rew". LiveUpdateEvent ignores the trailing 0.
 */
public final class RewardedImpressionEvent extends LiveUpdateEvent {
    public RewardedImpressionEvent(LiveUpdatesAdInfo adInfo) {
        super("imp_rew", adInfo, 0);
    }
}
