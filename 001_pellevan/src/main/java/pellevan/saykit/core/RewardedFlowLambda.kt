/*
 * Connects a post-bid rewarded ad's callbacks to its loader. A channel flow registers the ad's
 * listeners, each event goes through EventLogCollector, and every event is emitted into
 * loader.events. invoke suspends for as long as the flow is collected.
 */
package pellevan.saykit.core

import com.applovin.mediation.ads.MaxRewardedAd

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach

internal class RewardedFlowLambda(
    private val rewardedAd: MaxRewardedAd,
    private val loader: RewardedPostBiddingLoader,
) {
    suspend operator fun invoke() {
        // Because collection never finishes until the channel closes, the caller stays suspended.
        return channelFlow(RewardedChannelFlow(rewardedAd, loader))
            .onEach { EventLogCollector(it, loader)() }
            .collect(loader.events)
    }
}

/**
 * Attaches the post-bid ad's listeners to the channel and detaches them when it closes.
 */
private fun RewardedChannelFlow(
    rewardedAd: MaxRewardedAd,
    loader: RewardedPostBiddingLoader,
): suspend ProducerScope<AdEvent>.() -> Unit = {
    rewardedAd.setListener(RewardedPostBiddingListener(loader, this))
    rewardedAd.setRevenueListener { trySend(RevenuePaid(it)) }
    rewardedAd.setExpirationListener { expiredAd, newAd -> with(loader) { onAdReloaded(expiredAd, newAd) } }
    awaitClose {
        // Clearing all three listeners stops callbacks from calling trySend on a closed channel.
        rewardedAd.setListener(null)
        rewardedAd.setRevenueListener(null)
        rewardedAd.setExpirationListener(null)
    }
}
