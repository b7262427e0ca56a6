package pellevan.saykit.core

internal class StoreTokenLambda(
    private val owner: GameContextStore,
    private val token: String?
) {

    /**
     * Persists the context in the game_context preference of the analytics state.
     */
    suspend operator fun invoke() {
        (owner.settings as AnalyticsState).setGameContext(token)
    }
}
