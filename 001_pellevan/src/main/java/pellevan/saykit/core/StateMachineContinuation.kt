package pellevan.saykit.core

class StateMachineContinuation(private val owner: InterstitialAdLoader) {
    /**
     * Suspends until owner.awaitLoad returns, and passes its result back unchanged.
     */
    suspend fun run() = owner.awaitLoad()
}
