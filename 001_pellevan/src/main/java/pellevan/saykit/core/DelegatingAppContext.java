/*
 * Forwards event sink, logger, scope and runtime config lookups to its RootComponents parent, and
 * adds one helper that reports volume.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public final class DelegatingAppContext implements VolumeTrackingDependencies {
    public final VolumeTrackingDependencies parent;

    public DelegatingAppContext(RootComponents parent) {
        this.parent = parent;
    }

    public static final void trackVolume(DelegatingAppContext context, boolean enabled, int volume) {
        // Sends an sk_volume event with enabled encoded as 1 or 0 and the volume in the next int
        // slot. For example, enabled true with volume 7 sends 1 and 7, while every other optional
        // slot stays null or 0.
        AnalyticsHelper.sendEvent(
                context.parent.getEventSink(), "sk_volume", false, false,
                null, null, null,
                enabled ? 1 : 0, volume,
                0, 0,
                null, null, null, 7998
        );
    }

    @Override
    public final AnalyticsTracker getEventSink() {
        return parent.getEventSink();
    }

    @Override
    public final Logger getLogger() {
        return parent.getLogger();
    }

    @Override
    public final CoroutineScope getScope() {
        return parent.getScope();
    }

    @Override
    public final ComponentsHolder getRuntimeConfig() {
        return parent.getRuntimeConfig();
    }
}
