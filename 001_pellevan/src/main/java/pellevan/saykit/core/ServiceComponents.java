/*
 * Dependency view for placements, request queue, logging, tracking, runtime config, sessions and
 * rewards.
 */
package pellevan.saykit.core;

public interface ServiceComponents {
    ConsentStorage getPlacements();

    RequestQueue getRequests();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    ComponentsHolder getRuntimeConfig();

    Sessions getSessions();

    ConsentMediation getRewards();
}
