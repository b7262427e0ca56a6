package pellevan.saykit.core

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

class InterstitialAdLoader(
    rootComponents: RootComponents,
) : PreBidAd<MaxInterstitialAd>(rootComponents), SwitchableContract {

    override val tag = "AdInterstitialPreBiddingLoader"
    private val events = MutableSharedFlow<LoadResult>()
    override val adType = AdType.Interstitial
    /**
     * True only when an ad instance exists and reports ready; false before the first loadAd call.
     */
    override val isEnabled: Boolean get() = interstitialAd?.isReady == true

    private var interstitialAd: MaxInterstitialAd? = null

    override suspend fun loadAd(activity: Activity, sdk: AppLovinSdk, adUnitId: String) {
        interstitialAd = MaxInterstitialAd(adUnitId, sdk, activity).apply {
            // Turns off the SDK's own load retries, so each failure reaches the events flow once.
            setExtraParameter("disable_auto_retries", "true")
            // Each call starts a separate collector for the new ad instance, feeding its callbacks
            // into events.
            CoroutineLauncher.launch {
                events.collectInterstitialEvents(this@apply)
            }
        }
    }

    override suspend fun awaitLoad(): AdInfo? {
        logger.debug("[$tag][loadAd]")
        // With an ad already held, a synthetic AdReloaded goes straight to first() and no load
        // starts. Otherwise a load is triggered and the first event decides.
        val result = events.onStart {
            currentAd?.let { ad ->
                emit(AdReloaded(null, ad))
            } ?: interstitialAd?.loadAd()
        }.first()
        // Any result other than LoadSuccess yields null.
        return if (result is LoadSuccess) result.adInfo else null
    }

    override fun showAd(activity: Activity, placement: String) {
        interstitialAd?.showAd(null, placement, activity)
    }

    fun onAdReloaded(
        channel: SendChannel<LoadResult>,
        oldInterstitialAd: MaxAd,
        newInterstitialAd: MaxAd
    ) {
        logger.debug("[$tag][onAdReloaded] expiredAd=$oldInterstitialAd, newAd=$newInterstitialAd")
        val oldAd = currentAd
        val now = currentDuration.value
        // Keeps the existing record and stamps the new ad with load end now. Without a record, a
        // fresh pre-bid record is made.
        val newAd = oldAd?.withAdAndLoadEnd(newInterstitialAd, now) ?: createPreBidRecord(newInterstitialAd)
        setCurrentAd(newAd)
        channel.trySend(AdReloaded(oldAd, newAd))
    }

    fun onReloadFailed(
        channel: ProducerScope<LoadResult>,
        error: MaxError,
        oldAdInfo: AdInfo?
    ) {
        logger.warning("[$tag][onAdReloadFailed] error=$error, oldAdInfo=$oldAdInfo")
        // Clearing the ad makes the next awaitLoad start a real load instead of replaying a stale
        // one.
        setCurrentAd(null)
        channel.trySend(ReloadFailedEvent(error, oldAdInfo))
    }
}
