package pellevan.saykit.core;

/**
 * Crashlytics and the session store, as needed by session handling.
 */
public interface SessionComponents {
    pellevan.saykit.core.CrashlyticsWrapper getCrashReporter();

    pellevan.saykit.core.SessionStore getSessionStore();
}
