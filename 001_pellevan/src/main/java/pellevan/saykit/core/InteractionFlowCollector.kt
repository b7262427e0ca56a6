/*
 * Feeds every event of the freeze timer's interstitial pool into an ad freeze event collector.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class InteractionFlowCollector(
    private val freezeTimer: AdFreezeTimer
) {
    suspend fun run() {
        val interactionEvents = (freezeTimer.interstitialPool as AdPool).events
        interactionEvents.collect(AdFreezeEventCollector(freezeTimer))
    }
}
