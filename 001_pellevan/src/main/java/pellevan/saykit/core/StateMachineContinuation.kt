package pellevan.saykit.core

/** Loads the pre-bid interstitial and suspends until its first load event. */
private suspend fun InterstitialPreBiddingLoader.awaitLoad() = loadAd()

@Suppress("EXPOSED_PARAMETER_TYPE")
class StateMachineContinuation(private val owner: InterstitialPreBiddingLoader) {
    /**
     * Suspends until owner.awaitLoad returns, and passes its result back unchanged.
     */
    suspend fun run() = owner.awaitLoad()
}
