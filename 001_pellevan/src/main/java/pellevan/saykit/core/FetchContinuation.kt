package pellevan.saykit.core

// Resumes loadResponse after a suspension point.
@Suppress("EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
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

/** A load with no ad event behind it: the plain ping that the timer sends. */
private suspend fun LiveUpdatesRepository.loadResponse(gamePackage: Nothing?) =
    loadResponse(FetchResult("timer", gamePackage, false, null, null, null, null))
