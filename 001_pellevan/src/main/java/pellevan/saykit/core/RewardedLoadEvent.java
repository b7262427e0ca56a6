package pellevan.saykit.core;

/**
 * The "rew_load" event. preload records whether this load was a reload.
 */
public final class RewardedLoadEvent extends LiveUpdateEvent {
    public final boolean preload;

    public final boolean isPreload() {
        return this.preload;
    }

    public RewardedLoadEvent(boolean preload, LiveUpdatesAdInfo adInfo) {
        super("rew_load", adInfo, 0);
        this.preload = preload;
    }
}
