/*
 * Gives each construction a fresh uppercase random UUID as the app session id, and at once sets it
 * as a crash-report key and saves it as the last app session.
 */
package pellevan.saykit.core

import java.util.UUID

internal class AppSessionTracker(private val delegate: RootComponents): SessionComponents by delegate, AppSessionSource {
    val sessionId = UUID.randomUUID().toString().uppercase()

    init {
        publishSession()
    }

    fun publishSession() {
        crashReporter.crashlytics.setCustomKey("app_session", sessionId)
        (sessionStore as SessionPrefs).saveLastAppSession(sessionId)
    }
}
