/*
 * Hands out three coroutine dispatchers, each built on first use through Kotlin lazy and reused
 * afterwards: the main thread's immediate dispatcher, the shared IO dispatcher, and a private
 * single daemon thread for background logic.
 */
package pellevan.saykit.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class CoroutineDispatchers {
    private final Lazy backgroundContext;
    private final Lazy mainDispatcher = LazyKt.lazy(CoroutineDispatchers::createMainDispatcher);
    private final Lazy ioDispatcher = LazyKt.lazy(CoroutineDispatchers::createIoDispatcher);

    public CoroutineDispatchers() {
        // This is set in the constructor because its initializer needs this, unlike the two static
        // factories.
        this.backgroundContext = LazyKt.lazy(this::createBackgroundDispatcher);
    }

    public static final MainCoroutineDispatcher createMainDispatcher() {
        // Being immediate, it runs code already on the main thread without re-dispatching it.
        return Dispatchers.getMain().getImmediate();
    }

    /**
     * Each direct call makes a new executor and thread, while getBackgroundContext reuses the one
     * lazy instance.
     */
    public final ExecutorCoroutineDispatcher createBackgroundDispatcher() {
        ScheduledExecutorService executor =
                Executors.newSingleThreadScheduledExecutor((Runnable runnable) -> {
                    Thread thread = new Thread(runnable, "SayKitLogic");
                    thread.setDaemon(true);
                    return thread;
                });
        return ExecutorsKt.from(executor);
    }

    public final CoroutineContext getBackgroundContext() {
        return (CoroutineContext) this.backgroundContext.getValue();
    }

    public static final CoroutineDispatcher createIoDispatcher() {
        return Dispatchers.getIO();
    }

    public final MainCoroutineDispatcher getMainDispatcher() {
        return (MainCoroutineDispatcher) this.mainDispatcher.getValue();
    }

    public final CoroutineDispatcher getIoDispatcher() {
        return (CoroutineDispatcher) this.ioDispatcher.getValue();
    }
}
