/*
 * Connects interstitial ads to a producer channel: revenue callbacks are sent as RevenuePaid, and
 * expirations are passed to the loader.
 */
package pellevan.saykit.core

import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Attaches listeners to every ad and detaches them once the channel is closed.
internal suspend fun ProducerScope<Any>.listenInterstitialAds(
    pool: InterstitialLoader,
    ads: List<MaxInterstitialAd>,
) {
    ads.forEach { ad ->
        ad.setListener(InterstitialAdListener(pool, this, ads))
        // trySend never suspends, so if the channel is full or closed, the event is dropped
        // instead of blocking the callback.
        ad.setRevenueListener { revenueAd -> trySend(RevenuePaid(revenueAd)) }
        ad.setExpirationListener { expiredAd, newAd -> pool.onAdReloaded(this, expiredAd, newAd) }
    }

    awaitClose {
        ads.forEach { ad ->
            ad.setListener(null)
            ad.setRevenueListener(null)
            ad.setExpirationListener(null)
        }
    }
}
