/*
 * Loads and shows one AppLovin MAX rewarded ad for post-bidding. loadAdInternal creates the ad
 * instance, launches RewardedFlowLambda with that ad and this loader, and then stores the ad.
 * loadAd sets a floor extra, requests a load and returns the first event it collects from events.
 * This requires loadAdInternal to have run first. Otherwise rewardedAd is null, no load is
 * requested, and loadAd simply waits for the next event. The reload callbacks keep postBidAd
 * current and send ReloadFailed or Reloaded events.
 */
package pellevan.saykit.core

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import pellevan.shared.util.getAsString

internal class RewardedPostBiddingLoader(
    deps: RootComponents
) : AdLoaderBase(deps), ExtendedListener {

    override val adType: AdFormat
        get() = AdFormat.Rewarded

    override val tag: String
        get() = "AdRewardedPostBiddingLoader"

    private var rewardedAd: MaxRewardedAd? = null

    override suspend fun loadAdInternal(
        activity: Activity,
        sdk: AppLovinSdk,
        adUnitId: String
    ) {
        val ad = MaxRewardedAd.getInstance(adUnitId, sdk, activity)
        ad.setExtraParameter("disable_auto_retries", "true")
        // The listeners are attached before rewardedAd is assigned, so loadAd never sees an ad
        // without them.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { RewardedFlowLambda(ad, this@RewardedPostBiddingLoader)() }
        rewardedAd = ad
    }

    override suspend fun loadAd(floor: Float): AdInfo? {
        logger.debug("[$tag][loadAd] floor=$floor")

        // The floor is set as a string extra before each load. If no ad has been created, the call
        // is skipped.
        rewardedAd?.setExtraParameter("jC7Fp", floor.getAsString())
        // onSubscription runs once subscribed, so an event emitted during the load isn't lost.
        // MutableSharedFlow with no replay drops emissions while it has no subscribers.
        val loadEvent = events.onSubscription { rewardedAd?.loadAd() }.first()
        // Any first event other than LoadedAdInfo gives null.
        return (loadEvent as? LoadedAdInfo)?.adInfo
    }

    override val isEnabled: Boolean
        get() = rewardedAd?.isReady == true

    override fun showAdInternal(activity: Activity, placement: String) {
        // Does nothing if loadAdInternal hasn't created an ad.
        rewardedAd?.showAd(null, placement, activity)
    }

    fun ProducerScope<AdEvent>.onAdReloadFailed(
        error: MaxError,
        oldAdInfo: AdInfo
    ) {
        logger.warning("[$tag][onAdReloadFailed] error=$error, oldAdInfo=$oldAdInfo")
        // Cleared so the next reload builds a new AdInfo through toPostBidAdInfo.
        postBidAd = null
        // trySend returns at once without suspending, and its result is not checked.
        trySend(ReloadFailed(error, oldAdInfo))
    }

    fun SendChannel<AdEvent>.onAdReloaded(
        expiredAd: MaxAd?,
        newAd: MaxAd
    ) {
        logger.debug("[$tag][onAdReloaded] expiredAd=$expiredAd, newAd=$newAd")

        val currentAdInfo = postBidAd
        // If a post-bid AdInfo already exists, the new one is built from it, newAd and the current
        // duration. Otherwise newAd is converted on its own.
        val newAdInfo = if (currentAdInfo != null) {
            AdInfo.withAdAndLoadEnd(currentAdInfo, newAd, currentDuration.value)
        } else {
            newAd.toPostBidAdInfo()
        }

        postBidAd = newAdInfo
        // oldAdInfo is null when no earlier post-bid ad was tracked.
        trySend(Reloaded(oldAdInfo = currentAdInfo, newAdInfo = newAdInfo))
    }

}
