/*
 * Provides the crash reporter and the session store.
 */
package pellevan.saykit.core;

public interface SessionComponents {
    CrashlyticsWrapper getCrashReporter();

    SessionStore getSessionStore();
}
