package pellevan.saykit.core;

/**
 * Ad event named "imp_rew". AdEvent2 ignores the trailing 0.
 */
public final class RewardedImpressionEvent extends AdEvent2 {
    public RewardedImpressionEvent(LiveUpdatesAdInfo eventSink) {
        super("imp_rew", eventSink, 0);
    }
}
