/*
 * A flow block that loads the owner's rewarded ad, or skips when none is set.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal fun RewardedAdLoader(owner: RewardedPreBiddingLoader): suspend FlowCollector<*>.() -> Unit = {
    owner.rewardedAd?.loadAd()
}
