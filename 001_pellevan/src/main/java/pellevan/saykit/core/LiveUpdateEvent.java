package pellevan.saykit.core;

/**
 * Base for named ad events. The name and sink are fixed at construction.
 */
public abstract class LiveUpdateEvent {
    public final String name;
    public final LiveUpdatesAdInfo sink;

    public final String getName() {
        return this.name;
    }

    // The int argument is ignored.
    public LiveUpdateEvent(String name, LiveUpdatesAdInfo sink, int marker) {
        this(name, sink);
    }

    public final LiveUpdatesAdInfo getSink() {
        return this.sink;
    }

    public LiveUpdateEvent(String name, LiveUpdatesAdInfo sink) {
        this.name = name;
        this.sink = sink;
    }
}
