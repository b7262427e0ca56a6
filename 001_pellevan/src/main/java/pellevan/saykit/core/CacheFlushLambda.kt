package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
internal class CacheFlushLambda(
    val service: LiveUpdatesManager,
    val request: LiveUpdateEvent,
) {
    suspend fun invoke(scope: CoroutineScope) {
        val userStore = this.service.getLiveUpdatesInteractor()
        // The cast assumes userStore implements LiveUpdatesInteractor, otherwise
        // ClassCastException is thrown before any request runs.
        val interactor = userStore as LiveUpdatesInteractor
        // Runs the request even if the calling coroutine gets cancelled.
        kotlinx.coroutines.withContext(kotlinx.coroutines.NonCancellable) {
            interactor.requestLiveUpdate(request)
        }
    }
}
