/*
 * Event tracker and memory info lookups that EventMemoryHolder forwards to.
 */
package pellevan.saykit.core;

public interface EventMemoryProvider {
    AnalyticsTracker getEventTracker();
    
    MemoryInfo getMemoryInfo();
}
