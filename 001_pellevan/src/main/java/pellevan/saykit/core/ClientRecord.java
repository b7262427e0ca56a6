package pellevan.saykit.core;

/**
 * launchedFromPush and pushExtra are mutable and start as false and null. getEventTracker
 * forwards to RootComponents.
 */
public final class ClientRecord implements ClientRecordDependencies {
    public boolean launchedFromPush;
    public String pushExtra;
    public final ClientRecordDependencies delegate;

    public ClientRecord(RootComponents dependencies) {
        this.delegate = dependencies;
    }

    @Override // pellevan.saykit.core.ClientRecordDependencies
    public final AnalyticsTracker getEventTracker() {
        return this.delegate.getEventTracker();
    }
}
