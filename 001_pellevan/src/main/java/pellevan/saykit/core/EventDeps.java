package pellevan.saykit.core;

/**
 * What AnalyticsTracker reads: the composer that builds each event, the sender that delivers it
 * and the session tracker that opens a session.
 */
public interface EventDeps {
    EventComposer getEventComposer();

    EventSender getEventSender();

    SessionTracker getSessionTracker();
}
