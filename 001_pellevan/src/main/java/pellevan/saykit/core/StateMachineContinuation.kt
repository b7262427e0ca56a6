package pellevan.saykit.core

@Suppress("EXPOSED_PARAMETER_TYPE")
class StateMachineContinuation(private val owner: InterstitialPreBiddingLoader) {
    /**
     * Suspends until owner.loadAd returns, and passes its result back unchanged.
     */
    suspend fun run() = owner.loadAd()
}
