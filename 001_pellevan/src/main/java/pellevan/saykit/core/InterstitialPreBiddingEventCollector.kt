/*
 * Runs an InterstitialEventProducer inside a channelFlow and passes every event to
 * InterstitialEventHandler. It then forwards only AdEvent instances into the owner's events
 * collector.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

/** Collects the interstitial ad's events into the loader's shared event flow. */
class InterstitialPreBiddingEventCollector(
  private val owner: InterstitialPreBiddingLoader,
  private val ad: MaxInterstitialAd,
) {

  suspend fun collect() {
    // onEach precedes filterIsInstance, so the handler also sees non-AdEvent events.
    channelFlow { InterstitialEventProducer(ad, owner).produce(this) }
      .onEach(InterstitialEventHandler(owner))
      .filterIsInstance<AdEvent>()
      .collect(owner.events)
  }
}
