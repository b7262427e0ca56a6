/*
 * Loads and shows a post-bid MAX interstitial on top of AdLoaderBase. loadAdInternal builds the
 * ad, runs InterstitialChannelLambda with it and this loader, and only then stores it. loadAd sets
 * a floor, starts a load and returns an AdInfo only when the first item on events is a
 * LoadedAdInfo. The reload handlers keep postBidAd up to date and send Reloaded or ReloadFailed
 * into a channel.
 */
package pellevan.saykit.core

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

import pellevan.shared.util.asString

internal class InterstitialPostBiddingLoader(deps: RootComponents) :
    AdLoaderBase(deps), BaseListener {

    private val adFormat = AdFormat.Interstitial

    override val tag = "AdInterstitialPostBiddingLoader"

    private var interstitialAd: MaxInterstitialAd? = null

    /**
     * This stays false until loadAdInternal has created an ad that reports ready.
     */
    override val isEnabled: Boolean
        get() = interstitialAd?.isReady ?: false

    override val adType: AdFormat
        get() = adFormat

    override suspend fun loadAdInternal(activity: Activity, appLovinSdk: AppLovinSdk, unitId: String) {
        val ad = MaxInterstitialAd(unitId, appLovinSdk, activity)
        ad.setExtraParameter("disable_auto_retries", "true")

        runSuspending(block = InterstitialChannelLambda(ad, this))

        interstitialAd = ad
    }

    override fun showAdInternal(activity: Activity, placementName: String) {
        interstitialAd?.showAd(null, placementName, activity)
    }

    override suspend fun loadAd(floor: Float): AdInfo? {
        logger.debug("[$tag][loadAd] floor=$floor")

        // If loadAdInternal has not run yet, the safe calls make both this and the load do
        // nothing.
        interstitialAd?.setExtraParameter("jC7Fp", floor.asString)

        // first() takes whatever event arrives first; any result that is not a LoadedAdInfo
        // becomes null.
        val result = events
            .onStart { interstitialAd?.loadAd() }
            .first()
        return if (result is LoadedAdInfo) result.adInfo else null
    }

    fun ProducerScope<Any>.onAdReloadFailed(error: MaxError, oldAdInfo: AdInfo?) {
        logger.warning("[$tag][onAdReloadFailed] error=$error, oldAdInfo=$oldAdInfo")

        // ReloadFailed is sent only when there was earlier ad info to report.
        postBidAd = null
        if (oldAdInfo != null) trySend(ReloadFailed(error, oldAdInfo))
    }

    fun SendChannel<Any>.onAdReloaded(expiredAd: MaxAd, newAd: MaxAd) {
        logger.debug("[$tag][onAdReloaded] expiredAd=$expiredAd, newAd=$newAd")

        val oldAdInfo = postBidAd
        // Existing info is rebuilt around the new ad and stamped with the current duration; with
        // no earlier info, fresh info is built from newAd.
        val newAdInfo = if (oldAdInfo != null) {
            AdInfo.withAdAndLoadEnd(oldAdInfo, newAd, currentDuration.value)
        } else {
            newAd.toPostBidAdInfo()
        }

        postBidAd = newAdInfo
        trySend(Reloaded(oldAdInfo, newAdInfo))
    }
}
