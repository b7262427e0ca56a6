package pellevan.saykit.core

import com.applovin.mediation.ads.MaxRewardedAd

import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach

internal class RewardedFlowLambda(
    private val rewardedAd: MaxRewardedAd,
    private val loader: RewardedPostBiddingLoader,
) {
    suspend operator fun invoke() {
        // Each event goes through the log collector before reaching loader.events; this call
        // suspends until the channel flow completes.
        return channelFlow(RewardedChannelFlow(rewardedAd, loader))
            .onEach(pellevan.saykit.core.EventLogCollector())
            .collect(loader.events)
    }
}
