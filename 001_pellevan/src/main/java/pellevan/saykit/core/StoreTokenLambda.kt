package pellevan.saykit.core

internal class StoreTokenLambda(
    private val owner: GameContextStore,
    private val token: String
) {

    /**
     * Persists the token as gameContextPref in local storage.
     */
    suspend operator fun invoke() {
        owner.source.localStorage.gameContextPref = token
    }
}
