/*
 * Turns a MaxInterstitialAd's callbacks into a producer channel: general listener callbacks go to
 * AdListenerBridge, paid revenue is sent as RevenuePaid, and an expiry hands the expired and
 * replacement ads to the loader. awaitClose keeps the producer running until the channel closes,
 * then clears all three listeners.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class InterstitialChannelLambda internal constructor(
    private val ad: MaxInterstitialAd,
    private val loader: InterstitialPostBiddingLoader,
) : suspend (ProducerScope<Any>) -> Unit {
    override suspend fun invoke(channel: ProducerScope<Any>) {
        val listener = AdListenerBridge(loader, channel)
        ad.setListener(listener)
        // trySend does not suspend inside the callback; if the send fails, the event is dropped.
        ad.setRevenueListener { paidAd -> channel.trySend(RevenuePaid(paidAd)) }
        ad.setExpirationListener { expiredAd, newAd -> loader.onAdExpired(channel, expiredAd, newAd) }
        channel.awaitClose {
            ad.setListener(null)
            ad.setRevenueListener(null)
            ad.setExpirationListener(null)
        }
    }

}

private fun InterstitialPostBiddingLoader.onAdExpired(channel: ProducerScope<Any>, expiredAd: MaxAd, newAd: MaxAd) =
    with(this) { channel.onAdReloaded(expiredAd, newAd) }
