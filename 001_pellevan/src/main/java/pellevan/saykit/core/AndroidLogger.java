/*
 * Logger that writes to Android's Log under a tag built on every call from the current thread's
 * name, e.g. "[SayKit][main]" on the main thread. Every method does nothing while enabled is
 * false, which it is until something sets it.
 */
package pellevan.saykit.core;

import android.util.Log;

public final class AndroidLogger implements Logger {
    /**
     * Public and not volatile, so a change takes effect on the next call, but a write from another
     * thread is not guaranteed to be seen at once.
     */
    public boolean enabled;

    public static String getTag() {
        Thread currentThread = Thread.currentThread();
        return "[SayKit][" + currentThread.getName() + "]";
    }

    public final void debug(String message) {
        if (this.enabled) {
            Log.d(getTag(), message);
        }
    }

    public final void debug(String message, Throwable throwable) {
        if (this.enabled) {
            Log.d(getTag(), message, throwable);
        }
    }

    /**
     * Same as debug(String): it goes to Log.d, not to a separate level.
     */
    public final void log(String message) {
        if (this.enabled) {
            Log.d(getTag(), message);
        }
    }

    public final void info(String message) {
        if (this.enabled) {
            Log.i(getTag(), message);
        }
    }

    public final void error(String message, Throwable throwable) {
        if (this.enabled) {
            Log.e(getTag(), message, throwable);
        }
    }

    public final void warning(String message, Throwable throwable) {
        if (this.enabled) {
            Log.w(getTag(), message, throwable);
        }
    }

    public final void error(String message) {
        if (this.enabled) {
            Log.e(getTag(), message);
        }
    }

    /**
     * Identical in effect to error(String, Throwable).
     */
    public final void exception(String message, Throwable throwable) {
        if (this.enabled) {
            Log.e(getTag(), message, throwable);
        }
    }

    public final void warning(String message) {
        if (this.enabled) {
            Log.w(getTag(), message);
        }
    }
}
