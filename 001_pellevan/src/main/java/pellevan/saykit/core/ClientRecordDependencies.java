/*
 * Accessor-only view exposing only the AnalyticsTracker that events are sent through.
 */
package pellevan.saykit.core;

public interface ClientRecordDependencies {
    AnalyticsTracker getEventTracker();
}
