package pellevan.saykit.core;

import android.util.Log;

/**
 * Logs only when enabled is true. The field defaults to false, so nothing is written until
 * something sets it.
 */
public final class AndroidLogger implements Logger {
    public boolean enabled;

    /**
     * The tag includes the calling thread's name, for example "[SayKit][main]" on the main thread.
     */
    public static String getTag() {
        Thread currentThread = Thread.currentThread();
        return "[SayKit][" + currentThread.getName() + "]";
    }

    public final void debug(String str) {
        if (this.enabled) {
            Log.d(getTag(), str);
        }
    }

    public final void debug(String str, Throwable th) {
        if (this.enabled) {
            Log.d(getTag(), str, th);
        }
    }

    public final void log(String str) {
        if (this.enabled) {
            Log.d(getTag(), str);
        }
    }

    public final void info(String str) {
        if (this.enabled) {
            Log.i(getTag(), str);
        }
    }

    public final void error(String str, Throwable th) {
        if (this.enabled) {
            Log.e(getTag(), str, th);
        }
    }

    public final void warning(String str, Throwable th) {
        if (this.enabled) {
            Log.w(getTag(), str, th);
        }
    }

    public final void error(String str) {
        if (this.enabled) {
            Log.e(getTag(), str);
        }
    }

    public final void exception(String str, Throwable th) {
        if (this.enabled) {
            Log.e(getTag(), str, th);
        }
    }

    public final void warning(String str) {
        if (this.enabled) {
            Log.w(getTag(), str);
        }
    }
}
