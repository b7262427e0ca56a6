package pellevan.saykit.core

import kotlinx.coroutines.flow.merge

internal class CollectFlowLambda(private val owner: AdBannerManager) {

    /**
     * Forwards each banner loaded by either loader to owner.events and suspends until the flows
     * complete or the caller is cancelled.
     */
    suspend operator fun invoke() {
        merge(owner.nativeLoader.bannerEvents, owner.webLoader.bannerEvents)
            .collect(owner.events)
    }
}
