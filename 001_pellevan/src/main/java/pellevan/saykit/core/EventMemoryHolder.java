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
    
    /**
     * Sends one event with the free memory as param1 and the total as param2, both in MB.
     */
    public final void trackAvailableMemory() {
        MemoryInfo memoryInfo = this.getMemoryInfo();
        // the last argument is the mask of parameters left at their defaults
        AnalyticsHelper.sendEvent(this.getEventTracker(), "sk_available_memory", false, false, null, null, null, memoryInfo.getFreeRamMb(), memoryInfo.getTotalRamMb(), 0, 0, null, null, null, 7998);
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
