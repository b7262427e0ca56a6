package pellevan.saykit.core;

/**
 * Forwards every ServicesProvider call to the RootComponents instance and keeps no state of its own,
 * so it returns exactly what RootComponents returns.
 */
public final class DelegatingServicesProvider implements ServicesProvider {
    public final ServicesProvider delegate;

    public DelegatingServicesProvider(RootComponents dependencies) {
        this.delegate = dependencies;
    }

    @Override // pellevan.saykit.core.ServicesProvider
    public final AnalyticsTracker getEventTracker() {
        return this.delegate.getEventTracker();
    }

    @Override // pellevan.saykit.core.ServicesProvider
    public final EventSender getEventSender() {
        return this.delegate.getEventSender();
    }

    @Override // pellevan.saykit.core.ServicesProvider
    public final SessionStore getTimers() {
        return this.delegate.getTimers();
    }
}
