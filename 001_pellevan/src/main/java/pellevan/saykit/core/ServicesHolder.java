package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Reads config from the shared RemoteConfigManager instead of holding its own.
 */
public final class ServicesHolder implements ComponentsHolder {
    public final GameConfig getConfig() {
        RemoteConfigManager manager = RemoteConfigManager.INSTANCE;
        return RemoteConfigManager.config;
    }

    /** The config, under the name that its readers of the runtime settings use. */
    public final GameConfig getLifecycle() {
        return getConfig();
    }

    /**
     * Returns the suspension marker unchanged so the caller suspends; otherwise Unit.
     */
    public final Object start(AdjustAttributionContinuation2 $completion) {
        Object result = RemoteConfigManager.INSTANCE.initAndStart($completion);
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result == suspended ? result : Unit.INSTANCE;
    }
}
