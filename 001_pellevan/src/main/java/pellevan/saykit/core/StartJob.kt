package pellevan.saykit.core

/**
 * Reads the stored timer and command hashes, then starts the timer.
 */
internal class StartJob(val service: LiveUpdatesManager) {
    suspend fun invoke() {
        (service.getLiveUpdatesInteractor() as LiveUpdatesInteractor).start()
    }
}
