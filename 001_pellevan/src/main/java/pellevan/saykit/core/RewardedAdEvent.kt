/*
 * Turns loader AdEvents into matching rewarded event objects whose values sit in public fields.
 * The companion's from does the mapping and returns null where no rewarded form exists.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/**
 * A rewarded loader event in the form RewardedEventCollector reads it: one class per AdEvent
 * variant, its values in fields. A load error of one waterfall unit, after which the next unit
 * starts loading, reads as RewardedLoadStarted. The interstitial-only events have no rewarded form.
 */
internal abstract class RewardedAdEvent {
    companion object {
        @JvmStatic
        fun from(event: AdEvent): RewardedAdEvent? = when (event) {
            is Clicked -> RewardedClicked(event.ad)
            is DisplayFailed -> RewardedDisplayFailed(event.error, event.adInfo)
            is AdShownEvent -> RewardedDisplayed(event.adInfo, event.reason)
            is AdClosedEvent -> RewardedHidden(event.adInfo)
            is LoadError -> RewardedLoadStarted(event.error)
            is LoadFailed -> RewardedLoadFailed(event.error)
            is LoadedAdInfo -> RewardedLoaded(event.adInfo)
            is RevenuePaid -> RewardedRevenuePaid(event.ad)
            is UserRewarded -> RewardedUserRewarded(event.adInfo)
            is Reloaded -> RewardedReloaded(event.oldAdInfo, event.newAdInfo)
            is ReloadFailed -> RewardedReloadFailed(event.error, event.oldAdInfo)
            is InterstitialEvent -> null
        }
    }
}

internal class RewardedClicked(@JvmField val ad: MaxAd) : RewardedAdEvent()
internal class RewardedDisplayFailed(@JvmField val error: MaxError, @JvmField val adInfo: AdInfo) : RewardedAdEvent()
/**
 * showParams carries AdShownEvent's reason, which the listeners fill from the loader's showReason.
 * It may be null.
 */
internal class RewardedDisplayed(@JvmField val adInfo: AdInfo, @JvmField val showParams: ConflictResolution?) : RewardedAdEvent()
internal class RewardedHidden(@JvmField val adInfo: AdInfo) : RewardedAdEvent()
/**
 * Holds the error of the unit that failed.
 */
internal class RewardedLoadStarted(@JvmField val error: MaxError) : RewardedAdEvent()
internal class RewardedLoadFailed(@JvmField val error: MaxError) : RewardedAdEvent()
internal class RewardedLoaded(@JvmField val adInfo: AdInfo) : RewardedAdEvent()
internal class RewardedRevenuePaid(@JvmField val ad: MaxAd) : RewardedAdEvent()
internal class RewardedUserRewarded(@JvmField val adInfo: AdInfo) : RewardedAdEvent()
/**
 * Only the old info may be null, so a reload can happen with no earlier ad info.
 */
internal class RewardedReloaded(@JvmField val oldAdInfo: AdInfo?, @JvmField val newAdInfo: AdInfo) : RewardedAdEvent()
/**
 * adInfo is taken from ReloadFailed's oldAdInfo.
 */
internal class RewardedReloadFailed(@JvmField val error: MaxError, @JvmField val adInfo: AdInfo) : RewardedAdEvent()
