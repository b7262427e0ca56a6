/*
 * Bridges a MAX interstitial's callbacks into a channel producer. produce attaches an ad listener,
 * a revenue listener and an expiration listener: ad callbacks go through MaxAdChannelListener,
 * revenue becomes RevenuePaid events, and expiration reloads go to the owning loader's
 * onAdReloaded. It then suspends until the channel closes and detaches all three.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class InterstitialEventProducer(
    private val ad: MaxInterstitialAd,
    private val listenerOwner: InterstitialPreBiddingLoader,
) {
    suspend fun ProducerScope<Any>.produce() {
        ad.setListener(MaxAdChannelListener(listenerOwner, this))
        ad.setRevenueListener(MaxAdRevenueListener { onRevenue(it) })
        ad.setExpirationListener(MaxAdExpirationListener { old, new ->
            listenerOwner.onAdReloaded(this, old, new)
        })
        // awaitClose keeps the producer suspended until the channel is closed or cancelled, and
        // only then clears the listeners, so callbacks keep reaching this scope for its whole
        // life.
        awaitClose { clearListeners(ad) }
    }

    // The producer's form for a caller outside the channel's scope.
    @JvmName("produceIn")
    suspend fun produce(scope: ProducerScope<Any>) = with(scope) { produce() }

    private fun ProducerScope<Any>.onRevenue(revenueAd: MaxAd) {
        // trySend does not suspend, so it can run inside a listener callback; if the channel
        // cannot take the event, it is dropped.
        trySend(RevenuePaid(revenueAd))
    }

    private fun clearListeners(ad: MaxInterstitialAd) {
        ad.setListener(null)
        ad.setRevenueListener(null)
        ad.setExpirationListener(null)
    }
}
