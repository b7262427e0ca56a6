package pellevan.saykit.core;

/**
 * Logger, event tracker and clock lookups.
 */
public interface BaseServices {
    Logger getLogger();
    
    AnalyticsTracker getEventTracker();
    
    AnalyticsStateStore getAnalyticsStateStore();
}
