/*
 * Gives access to a TimeSourceWrapper and the analytics event tracker.
 */
package pellevan.saykit.core;

public interface TimeServices {
    TimeSourceWrapper getTimeSourceWrapper();
    
    AnalyticsTracker getEventTracker();
}
