package pellevan.saykit.core;

/**
 * Loggable that forwards getLogger to the RootComponents instance it was built with.
 */
public final class DelegatingLogger implements Loggable {
    public final Loggable delegate;

    public DelegatingLogger(RootComponents dependencies) {
        this.delegate = dependencies;
    }

    @Override // pellevan.saykit.core.Loggable
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }
}
