/*
 * Ad event named timer that also carries the AdFormat it was created with.
 */
package pellevan.saykit.core;

public final class TimerEvent extends LiveUpdateEvent {
    public final AdFormat format;

    public final AdFormat getFormat() {
        return this.format;
    }

    public TimerEvent(AdFormat adFormat, LiveUpdatesAdInfo adInfo) {
        super("timer", adInfo, 0);
        this.format = adFormat;
    }
}
