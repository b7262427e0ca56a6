package pellevan.saykit.core;

/**
 * The "timer" event, tagged with the ad format it refers to.
 */
public final class TimerEvent extends LiveUpdateEvent {
    public final AdFormat timer;

    public final AdFormat getTimer() {
        return this.timer;
    }

    public TimerEvent(AdFormat adFormat, LiveUpdatesAdInfo adInfo) {
        super("timer", adInfo, 0);
        this.timer = adFormat;
    }
}
