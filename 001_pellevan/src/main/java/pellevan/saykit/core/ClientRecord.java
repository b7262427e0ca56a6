package pellevan.saykit.core;

/**
 * pending and name are mutable and start as false and null. getEventTracker forwards to
 * Dependencies.
 */
public final class ClientRecord implements ClientRecordDependencies {
    public boolean pending;
    public String name;
    public final ClientRecordDependencies delegate;

    public ClientRecord(Dependencies dependencies) {
        this.delegate = dependencies;
    }

    @Override // pellevan.saykit.core.ClientRecordDependencies
    public final AnalyticsTracker getEventTracker() {
        return this.delegate.getEventTracker();
    }
}
