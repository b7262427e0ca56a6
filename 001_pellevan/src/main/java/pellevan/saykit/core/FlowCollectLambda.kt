package pellevan.saykit.core

class FlowCollectLambda(private val source: AdHandle, private val holder: AdBannerManager) {
    suspend fun collectEvents() {
        // Suspends until the source's event flow ends, collecting each event through an
        // AdEventCollector over the holder's events.
        source.events.collect(AdEventCollector(holder.events))
    }
}
