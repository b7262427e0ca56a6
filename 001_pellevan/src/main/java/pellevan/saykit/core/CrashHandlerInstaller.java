/*
 * Puts a callback in front of the process-wide default uncaught-exception handler, so the callback
 * sees each uncaught throwable before the earlier handler does.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CrashHandlerInstaller {
    /**
     * Installs fn as the uncaught-exception handler, in front of the previous one.
     */
    public final void setHandler(Function1<? super Throwable, Unit> fn) {
        install(fn);
    }

    public static void install(Function1 fn) {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The earlier handler is captured once, at install time. Installing twice nests both
        // callbacks, and the one installed later runs first.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> report(fn, defaultHandler, thread, throwable));
    }

    public static final void report(Function1 fn, Thread.UncaughtExceptionHandler handler, Thread thread, Throwable throwable) {
        // If fn throws, the earlier handler is never reached. If no earlier handler existed, fn is
        // the only code that runs.
        fn.invoke(throwable);
        if (handler != null) {
            handler.uncaughtException(thread, throwable);
        }
    }
}
