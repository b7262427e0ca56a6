package pellevan.saykit.core

class InteractionFlowCollector(
    private val freezeTimer: AdFreezeTimer
) {
    /**
     * Suspends for as long as the pool's event flow keeps emitting.
     */
    suspend fun run() {
        val interactionEvents = (freezeTimer.delegate.adPool as AdPool).events
        interactionEvents.collect(RewardedEventCollector(freezeTimer))
    }
}
