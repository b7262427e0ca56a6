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
import kotlin.time.Duration

internal class RewardedPreBiddingLoader(
    rootComponents: RootDependencies,
) : PreBidAd(rootComponents), RewardedPreBidder {
    override val tag: String = "AdRewardedPreBiddingLoader"
    override val adFormat: AdFormat = AdFormat.Rewarded

    val events: MutableSharedFlow<AdEvent> = MutableSharedFlow()
    var rewardedAd: MaxRewardedAd? = null

    override fun isEnabled(): Boolean = rewardedAd?.isReady == true

    override suspend fun loadAd() {
        logger.debug("[$tag][loadAd]")
        // onSubscription triggers the load only after subscribing, so an immediate result is not lost;
        // first() takes the next event of any kind.
        events.onSubscription(RewardedAdLoader(this)).first()
    }

    override suspend fun loadAdInternal(activity: Activity, sdk: AppLovinSdk, adUnitId: String) {
        val ad = MaxRewardedAd.getInstance(adUnitId, sdk, activity)
        // Asks the SDK not to retry by itself, so failures surface as events.
        ad.setExtraParameter("disable_auto_retries", "true")
        ServiceLocator.coroutineScopeLogic.value.launch(start = CoroutineStart.UNDISPATCHED) {
            channelFlow { runRewardedAdFlow(ad, this@RewardedPreBiddingLoader) }.collect(events)
        }
        rewardedAd = ad
    }

    fun onAdReloadFailed(scope: ProducerScope<AdEvent>, error: MaxError, oldAdInfo: AdInfo) {
        logger.warning("[$tag][onAdReloadFailed] error=$error, oldAdInfo=$oldAdInfo")
        // A failed reload leaves no current ad; the old info still travels with the event.
        setCurrentAd(null)
        scope.trySend(ReloadFailed(error, oldAdInfo))
    }

    /** onAdReloadFailed under the name RewardedPreBiddingListener calls. */
    fun sendReloadFailed(scope: ProducerScope<AdEvent>, error: MaxError, oldAdInfo: AdInfo) = onAdReloadFailed(scope, error, oldAdInfo)

    /** onAdReloaded under the name the pre-bid flow calls. */
    fun sendReloaded(channel: SendChannel<AdEvent>, expiredAd: MaxAd, newAd: MaxAd) = onAdReloaded(channel, expiredAd, newAd)

    fun onAdReloaded(channel: SendChannel<AdEvent>, expiredAd: MaxAd, newAd: MaxAd) {
        logger.debug("[$tag][onAdReloaded] expiredAd=$expiredAd, newAd=$newAd")
        val oldAdInfo = currentAd()
        val duration = currentDuration.value
        // Reuses the previous info and its duration when one exists, otherwise builds info from
        // the new ad.
        val newAdInfo = if (oldAdInfo != null) {
            AdInfo.withAd(oldAdInfo, newAd, duration)
        } else {
            createAdInfo(newAd)
        }
        setCurrentAd(newAdInfo)
        channel.trySend(Reloaded(oldAdInfo, newAdInfo))
    }

    /** The loader's tag, as its event logger reads it. */
    @JvmName("tagName")
    fun getTag(): String = tag

    /** The load form of RewardedLoadContinuation. */
    suspend fun loadAd(activity: Activity, sdk: AppLovinSdk, adUnitId: String) = loadAdInternal(activity, sdk, adUnitId)

    override fun showAdInternal(activity: Activity, placementName: String) {
        rewardedAd?.showAd(null, placementName, activity)
    }
}

// The pre-bid record under the names this loader's lines use.
private fun PreBidAd.setCurrentAd(adInfo: AdInfo?) {
    currentAd = adInfo
}
private fun PreBidAd.currentAd() = currentAd
private fun PreBidAd.createAdInfo(ad: MaxAd) = createPreBidRecord(ad)
private fun AdInfo.Companion.withAd(info: AdInfo, ad: MaxAd, loadEnd: Duration) = withAdAndLoadEnd(info, ad, loadEnd)

