/*
 * Loads and shows AppLovin rewarded ads for pre-bidding. loadAdInternal creates the MaxRewardedAd,
 * turns off its automatic retries, and starts a coroutine that pipes runRewardedAdFlow's events
 * into the shared events flow. loadAd waits on that flow for the first event after starting
 * RewardedAdLoader. Reload callbacks update currentAd and emit Reloaded or ReloadFailed events.
 */
package pellevan.saykit.core

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class RewardedPreBiddingLoader(
    rootComponents: RootComponents,
) : PreBidAd(rootComponents), RewardedPreBidder {
    override val tag: String = "AdRewardedPreBiddingLoader"
    override val adFormat: AdFormat = AdFormat.Rewarded

    val events: MutableSharedFlow<AdEvent> = MutableSharedFlow()
    var rewardedAd: MaxRewardedAd? = null

    /**
     * Returns false while no ad object exists.
     */
    override fun isEnabled(): Boolean = rewardedAd?.isReady == true

    override suspend fun loadAd() {
        logger.debug("[$tag][loadAd]")
        // onSubscription triggers the load only after subscribing, so an immediate result is not lost;
        // first() takes the next event of any kind.
        events.onSubscription(RewardedAdLoader(this)).first()
    }

    override suspend fun loadAdInternal(activity: Activity, sdk: AppLovinSdk, adUnitId: String) {
        val ad = MaxRewardedAd.getInstance(adUnitId, sdk, activity)
        ad.setExtraParameter("disable_auto_retries", "true")
        // UNDISPATCHED runs the collecting coroutine at once, in this call, up to its first
        // suspension, rather than queueing it.
        ServiceLocator.coroutineScopeLogic.value.launch(start = CoroutineStart.UNDISPATCHED) {
            channelFlow { runRewardedAdFlow(ad, this@RewardedPreBiddingLoader) }.collect(events)
        }
        rewardedAd = ad
    }

    fun onAdReloadFailed(scope: ProducerScope<AdEvent>, error: MaxError, oldAdInfo: AdInfo) {
        logger.warning("[$tag][onAdReloadFailed] error=$error, oldAdInfo=$oldAdInfo")
        // The failed reload leaves no current ad, so a later Reloaded starts from a fresh pre-bid
        // record.
        currentAd = null
        // trySend does not suspend; when the channel cannot take the event, it is dropped.
        scope.trySend(ReloadFailed(error, oldAdInfo))
    }

    fun onAdReloaded(channel: SendChannel<AdEvent>, expiredAd: MaxAd, newAd: MaxAd) {
        logger.debug("[$tag][onAdReloaded] expiredAd=$expiredAd, newAd=$newAd")
        val oldAdInfo = currentAd
        val duration = currentDuration.value
        // With an earlier ad, its info is carried over with the new ad and the current load
        // duration; otherwise a new pre-bid record is built.
        val newAdInfo = if (oldAdInfo != null) {
            AdInfo.withAdAndLoadEnd(oldAdInfo, newAd, duration)
        } else {
            createPreBidRecord(newAd)
        }
        currentAd = newAdInfo
        channel.trySend(Reloaded(oldAdInfo, newAdInfo))
    }

    override fun showAdInternal(activity: Activity, placementName: String) {
        // Does nothing while rewardedAd is null.
        rewardedAd?.showAd(null, placementName, activity)
    }
}
