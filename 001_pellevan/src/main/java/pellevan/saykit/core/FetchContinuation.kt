package pellevan.saykit.core

// Resumes loadResponse after a suspension point.
class FetchContinuation(
    private val owner: LiveUpdatesRepository
) {
    /**
     * Each call starts a fresh load with gamePackage always null.
     */
    suspend operator fun invoke() {
        owner.loadResponse(gamePackage = null)
    }
}
