package pellevan.saykit.core

internal class CollectFlowLambda(private val owner: AdBannerManager) {

    /**
     * Forwards each banner event to owner.events and suspends until the flow completes or the
     * caller is cancelled.
     */
    suspend operator fun invoke() {
        owner.host
            .bannerController
            .bannerEvents
            .collect(owner.events)
    }
}
