/*
 * Dependency view for the event tracker, event sender and timers; DelegatingServicesProvider
 * implements it.
 */
package pellevan.saykit.core;

public interface ServicesProvider {
    AnalyticsTracker getEventTracker();

    EventSender getEventSender();

    SessionStore getTimers();
}
