package pellevan.saykit.core;

/**
 * The "timer" event, tagged with the ad format it refers to.
 */
public final class TimerEvent extends LiveUpdateEvent {
    public final AdFormat timer;

    public final AdFormat getTimer() {
        return this.timer;
    }

    public TimerEvent(AdFormat adFormat, LiveUpdatesAdInfo eventSink) {
        super("timer", eventSink, 0);
        this.timer = adFormat;
    }
}
