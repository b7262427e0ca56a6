/*
 * Hands one video-impression request to the live updates interactor and lets it finish even if its
 * caller is cancelled.
 */
package pellevan.saykit.core

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Sends the ping of a video ad impression.
 */
internal class VideoShowJob(val service: LiveUpdatesManager, val request: LiveUpdateEvent) {
    suspend fun invoke() {
        val interactor = service.getLiveUpdatesInteractor() as LiveUpdatesInteractor
        // NonCancellable keeps the request running to the end.
        withContext(NonCancellable) { interactor.requestLiveUpdate(request) }
    }
}
