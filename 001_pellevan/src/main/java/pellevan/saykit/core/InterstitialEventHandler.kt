package pellevan.saykit.core

/**
 * Tells the waterfall how the pre-bid load ended; its first load waits for that.
 */
internal class InterstitialEventHandler(private val owner: InterstitialPreBiddingLoader) : suspend (Any) -> Unit {
    override suspend fun invoke(event: Any) {
        when (event) {
            is LoadedAdInfo -> ServiceLocator.interstitialPool.value.events.emit(PreBidResult(true))
            is LoadFailed -> ServiceLocator.interstitialPool.value.events.emit(PreBidResult(false))
        }
    }
}
