package pellevan.saykit.core;

/**
 * Logger, event tracker and analytics state store lookups.
 */
public interface BaseServices {
    Logger getLogger();
    
    AnalyticsTracker getEventTracker();
    
    AnalyticsStateStore getAnalyticsStateStore();
}
