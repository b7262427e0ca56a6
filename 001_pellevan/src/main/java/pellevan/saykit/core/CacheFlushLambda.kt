package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
internal class CacheFlushLambda(
    val service: LiveUpdatesManager,
    val request: LiveUpdateEvent,
) {
    suspend fun invoke(scope: CoroutineScope) {
        val liveUpdatesInteractor = this.service.getLiveUpdatesInteractor()
        // The cast assumes liveUpdatesInteractor implements LiveUpdatesInteractor, otherwise
        // ClassCastException is thrown before any request runs.
        val interactor = liveUpdatesInteractor as LiveUpdatesInteractor
        // Runs the request even if the calling coroutine gets cancelled.
        withContext(NonCancellable) {
            interactor.requestLiveUpdate(request)
        }
    }
}
