package pellevan.saykit.core

/** The interstitial waterfall's pool of loaded ads: InterstitialAdLoader2. */
internal typealias AdPool = InterstitialAdLoader2

@Suppress("EXPOSED_PARAMETER_TYPE")
class StateRunner(
    private val owner: AdPool
) {
    /**
     * Delegates straight to the pool's load and suspends until it returns.
     */
    suspend fun run() {
        owner.load()
    }
}
