package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxRewardedAd
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<AdReadyEvent>.runRewardedAdFlow(
    rewardedAd: MaxRewardedAd,
    loader: RewardedPreBiddingLoader
) {
	val listener = RewardedPreBiddingListener(loader, this)
	// All listeners are attached before suspending, so events arriving from now on reach the
	// channel.
	rewardedAd.setListener(listener)
	rewardedAd.setRevenueListener { sendAdEvent(scope = this@runRewardedAdFlow, ad = it) }
	rewardedAd.setExpirationListener { expiredAd, newAd ->
        forwardExpiration(loader = loader, scope = this@runRewardedAdFlow, expiredAd, newAd)
    }
	// Suspends until the channel closes, then detaches all three listeners so no callback sends
	// afterwards.
	awaitClose(block = { clearListeners(rewardedAd) })
}

private fun sendAdEvent(
	scope: ProducerScope<AdReadyEvent>,
	ad: MaxAd
) {
	// trySend never suspends; when the channel is full or closed the event is dropped.
	scope.trySend(RevenuePaid(ad))
}

private fun forwardExpiration(
	loader: RewardedPreBiddingLoader,
	scope: ProducerScope<AdReadyEvent>,
	expiredAd: MaxAd,
	newAd: MaxAd
) {
	loader.sendReloaded(scope, expiredAd, newAd)
}

private fun clearListeners(ad: MaxRewardedAd) {
	ad.setListener(null)
	ad.setRevenueListener(null)
	ad.setExpirationListener(null)
}

/** The pre-bid loader's events under the name its flow names them. */
internal typealias AdReadyEvent = AdEvent
