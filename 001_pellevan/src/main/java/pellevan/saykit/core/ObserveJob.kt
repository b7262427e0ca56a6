package pellevan.saykit.core

/**
 * Hands every event of the interactor to the manager, for as long as the manager's scope lives.
 */
internal class ObserveJob(val service: LiveUpdatesManager) {
    suspend fun invoke() {
        val interactor = service.getLiveUpdatesInteractor() as LiveUpdatesInteractor
        interactor.events.collect(SinkCollector(service))
    }
}
