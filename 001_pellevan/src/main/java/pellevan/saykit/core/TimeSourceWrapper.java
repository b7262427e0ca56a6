package pellevan.saykit.core;

/**
 * Forwards getAdjustTracker to the service locator it was built with.
 */
public final class TimeSourceWrapper implements TimeSource {
    public final TimeSource source;
    
    public TimeSourceWrapper(RootComponents source) {
        this.source = source;
    }
    
    @Override // pellevan.saykit.core.TimeSource
    public final AdjustTracker getAdjustTracker() {
        return this.source.getAdjustTracker();
    }
}
