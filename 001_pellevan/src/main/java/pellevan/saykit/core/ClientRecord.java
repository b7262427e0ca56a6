package pellevan.saykit.core;

/**
 * pending and name are mutable and start as false and null. getEventTracker forwards to
 * Dependencies.
 */
public final class ClientRecord implements ClientProvider {
    public boolean pending;
    public String name;
    public final ClientProvider delegate;

    public ClientRecord(Dependencies dependencies) {
        this.delegate = dependencies;
    }

    @Override // pellevan.saykit.core.ClientProvider
    public final AnalyticsTracker getEventTracker() {
        return this.delegate.getEventTracker();
    }
}
