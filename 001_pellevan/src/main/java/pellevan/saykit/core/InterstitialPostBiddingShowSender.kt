/*
 * Sends one Show event for the interstitial post-bid loader, logging it under the loader's tag
 * before it reaches the loader's events collector.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach

class InterstitialPostBiddingShowSender(
    private val ad: MaxInterstitialAd,
    private val owner: InterstitialPostBiddingLoader,
) {
    suspend operator fun invoke() {
        // The flow yields just this one Show event, which onEach logs before collect passes it to
        // owner.events.
        channelFlow { trySend(InterstitialEvent.Show) }
            .onEach { event ->
                owner.logger.debug("[${owner.tag}][event] $event")
            }
            .collect(owner.events)
    }
}

// The events only the interstitial post-bid loader sends: the start of a show.
internal sealed interface InterstitialEvent : AdEvent {
    data object Show : InterstitialEvent
}
