/*
 * Suspends the caller until AttributionManager.waitForAttribution returns.
 */
package pellevan.saykit.core

class InitTask {
    suspend fun run() {
        AttributionManager.waitForAttribution()
    }
}
