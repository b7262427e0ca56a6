/*
 * Loads and shows one AppLovin MAX interstitial for pre-bidding and reports its lifecycle through
 * the events flow. loadAdInternal creates the ad instance and launches a collector that turns its
 * callbacks into AdEvents. loadAd then suspends until the first such event arrives. onAdReloaded
 * and onReloadFailed update the inherited currentAd record and push Reloaded or ReloadFailed onto
 * the channel they are given. loadAdInternal must run before loadAd or showAdInternal, since both
 * reach interstitialAd only through a null check.
 */
@file:Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package pellevan.saykit.core

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import kotlin.time.Duration

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

class InterstitialPreBiddingLoader(
    rootComponents: RootComponents,
) : PreBidAd(rootComponents), SwitchableContract {

    override val tag = "AdInterstitialPreBiddingLoader"
    /**
     * No replay and no extra buffer, so an event emitted while nothing collects is not delivered
     * to later collectors.
     */
    val events = MutableSharedFlow<AdEvent>()
    override val adFormat = AdFormat.Interstitial
    /**
     * False until loadAdInternal has built an instance and MAX reports that instance ready.
     */
    override fun isEnabled(): Boolean = interstitialAd?.isReady == true

    private var interstitialAd: MaxInterstitialAd? = null

    override suspend fun loadAdInternal(activity: Activity, sdk: AppLovinSdk, adUnitId: String) {
        interstitialAd = MaxInterstitialAd(adUnitId, sdk, activity).apply {
            // Sets the MAX extra parameter that disables automatic retries on this instance.
            setExtraParameter("disable_auto_retries", "true")
            // Collection runs in its own coroutine, so this method returns once the instance is
            // assigned without waiting for any event.
            CoroutineLauncher.launch {
                events.collectInterstitialEvents(this@apply)
            }
        }
    }

    override suspend fun loadAd() {
        logger.debug("[$tag][loadAd]")
        // With an ad already held, a synthetic Reloaded goes straight to first() and no load
        // starts. Otherwise a load is triggered and the first event decides.
        events.onStart {
            currentAd?.let { ad ->
                emit(Reloaded(null, ad))
            } ?: interstitialAd?.loadAd()
        }.first()
    }

    override fun showAdInternal(activity: Activity, placement: String) {
        interstitialAd?.showAd(null, placement, activity)
    }

    fun onAdReloaded(
        channel: SendChannel<Any>,
        oldInterstitialAd: MaxAd,
        newInterstitialAd: MaxAd
    ) {
        logger.debug("[$tag][onAdReloaded] expiredAd=$oldInterstitialAd, newAd=$newInterstitialAd")
        val oldAd = currentAd
        val now = currentDuration.value
        // Keeps the previous record and replaces its ad and load-end time; with no previous
        // record, a fresh one is built from the new ad.
        val newAd = oldAd?.withAdAndLoadEnd(newInterstitialAd, now) ?: createPreBidRecord(newInterstitialAd)
        currentAd = newAd
        // trySend never suspends; if the channel cannot accept the event, Reloaded is dropped.
        channel.trySend(Reloaded(oldAd, newAd))
    }

    fun onReloadFailed(
        channel: ProducerScope<Any>,
        error: MaxError,
        oldAdInfo: AdInfo?
    ) {
        logger.warning("[$tag][onAdReloadFailed] error=$error, oldAdInfo=$oldAdInfo")
        // The record is cleared in every case, but ReloadFailed is sent only when the caller
        // passes old ad info.
        currentAd = null
        if (oldAdInfo != null) channel.trySend(ReloadFailed(error, oldAdInfo))
    }

    // Feeds the callbacks of one ad instance into this flow.
    private suspend fun MutableSharedFlow<AdEvent>.collectInterstitialEvents(ad: MaxInterstitialAd) =
        InterstitialPreBiddingEventCollector(this@InterstitialPreBiddingLoader, ad).collect()
}

/**
 * Shorthand that calls AdInfo.withAdAndLoadEnd with the receiver as the record to update.
 */
private fun AdInfo.withAdAndLoadEnd(ad: MaxAd, loadEndTime: Duration) = AdInfo.withAdAndLoadEnd(this, ad, loadEndTime)
