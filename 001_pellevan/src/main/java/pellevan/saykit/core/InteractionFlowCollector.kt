@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class InteractionFlowCollector(
    private val freezeTimer: AdFreezeTimer
) {
    /**
     * Suspends for as long as the pool's event flow keeps emitting.
     */
    suspend fun run() {
        val interactionEvents = (freezeTimer.delegate.adPool as AdPool).events
        interactionEvents.collect(AdFreezeEventCollector(freezeTimer))
    }
}

/** The interstitial pool whose events the freeze timer watches. */
private val ComponentGraph.adPool: Any
    get() = ServiceLocator.interstitialPool.value
