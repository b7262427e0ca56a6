/*
 * Exposes the remote config held by RemoteConfigManager and starts that manager. start is a
 * suspending call: it passes the suspended marker through when initAndStart suspends and returns
 * Unit otherwise.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ServicesHolder implements ComponentsHolder {
    public final GameConfig getConfig() {
        // Read from the static field on each call, so callers see whatever config the manager
        // holds at that moment.
        return RemoteConfigManager.config;
    }

    public final Object start(Continuation<? super Unit> continuation) {
        Object result = RemoteConfigManager.INSTANCE.initAndStart(continuation);
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result == suspended ? result : Unit.INSTANCE;
    }
}
