package pellevan.saykit.core;

/**
 * Event tracker and memory info lookups.
 */
public interface EventMemoryProvider {
    EventTracker getEventTracker();
    
    MemoryInfo getMemoryInfo();
}
