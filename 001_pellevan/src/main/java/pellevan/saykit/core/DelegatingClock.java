package pellevan.saykit.core;

/**
 * AppKeyProvider that forwards getAppKey to the RootComponents instance given at construction.
 */
public final class DelegatingClock implements AppKeyProvider {
    public final AppKeyProvider delegate;

    public DelegatingClock(RootComponents dependencies) {
        this.delegate = dependencies;
    }

    @Override // pellevan.saykit.core.AppKeyProvider
    public final AppInstanceIdHolder getAppKey() {
        return this.delegate.getAppKey();
    }
}
