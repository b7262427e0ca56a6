/*
 * Bridges a rewarded ad's callbacks into a producer channel of AdEvents. Lifecycle callbacks go to
 * the pre-bidding listener, revenue becomes RevenuePaid events, and expirations go to the loader.
 * The call suspends until the channel closes, then detaches all three listeners.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxRewardedAd
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<AdEvent>.runRewardedAdFlow(
    rewardedAd: MaxRewardedAd,
    loader: RewardedPreBiddingLoader
) {
	val listener = RewardedPreBiddingListener(loader, this)
	rewardedAd.setListener(listener)
	rewardedAd.setRevenueListener { sendAdEvent(scope = this@runRewardedAdFlow, ad = it) }
	rewardedAd.setExpirationListener { expiredAd, newAd ->
        loader.onAdReloaded(this@runRewardedAdFlow, expiredAd, newAd)
    }
	awaitClose(block = { clearListeners(rewardedAd) })
}

private fun sendAdEvent(
	scope: ProducerScope<AdEvent>,
	ad: MaxAd
) {
	// trySend does not suspend, so an event is dropped if the channel is full or closed.
	scope.trySend(RevenuePaid(ad))
}

private fun clearListeners(ad: MaxRewardedAd) {
	ad.setListener(null)
	ad.setRevenueListener(null)
	ad.setExpirationListener(null)
}
