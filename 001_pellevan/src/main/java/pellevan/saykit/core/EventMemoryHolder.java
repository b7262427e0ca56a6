package pellevan.saykit.core;

/**
 * Forwards event tracker and memory info lookups to the service locator.
 */
public final class EventMemoryHolder implements EventMarker, EventMemoryProvider {
    public boolean flag;
    public final EventMemoryProvider source;
    
    public EventMemoryHolder(RootComponents source) {
        this.source = source;
    }
    
    @Override // pellevan.saykit.core.EventMemoryProvider
    public final AnalyticsTracker getEventTracker() {
        return this.source.getEventTracker();
    }
    
    @Override // pellevan.saykit.core.EventMemoryProvider
    public final MemoryInfo getMemoryInfo() {
        return this.source.getMemoryInfo();
    }
}
