package pellevan.saykit.core;

/**
 * The "rew_load" event. reload records whether this load was a reload.
 */
public final class RewardedLoadEvent extends LiveUpdateEvent {
    public final boolean reload;

    public final boolean isReload() {
        return this.reload;
    }

    public RewardedLoadEvent(boolean reload, LiveUpdatesAdInfo adInfo) {
        super("rew_load", adInfo, 0);
        this.reload = reload;
    }
}
