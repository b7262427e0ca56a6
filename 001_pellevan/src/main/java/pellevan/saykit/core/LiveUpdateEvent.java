package pellevan.saykit.core;

/**
 * Base for named ad events. The name and ad info are fixed at construction.
 */
public abstract class LiveUpdateEvent {
    public final String name;
    public final LiveUpdatesAdInfo adInfo;

    public final String getName() {
        return this.name;
    }

    // The int argument is ignored.
    public LiveUpdateEvent(String name, LiveUpdatesAdInfo adInfo, int marker) {
        this(name, adInfo);
    }

    public final LiveUpdatesAdInfo getAdInfo() {
        return this.adInfo;
    }

    public LiveUpdateEvent(String name, LiveUpdatesAdInfo adInfo) {
        this.name = name;
        this.adInfo = adInfo;
    }
}
