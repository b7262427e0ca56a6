/*
 * Runs when a rewarded ad freeze times out: it logs, then sends an sk_rewarded_ad_freeze event.
 * The event carries the elapsed seconds, a reason naming the timer's last ad freeze state, and
 * details describing that state's error or ad. A null state and interstitial events give null for
 * both reason and details.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class RewardedTimeoutReference(
    private val receiver: AdFreezeTimer
) : Function0<Unit> {
    override fun invoke() {
        val logger = receiver.delegate.logger as AndroidLogger
        logger.debug("[AdFreezeTracker][onRewardedTimeout]")

        // Each duration is truncated to whole seconds before subtracting; for example, 12.9 s
        // current and 3.5 s paused give 12 − 3 = 9.
        val elapsedSeconds = receiver.delegate.currentDuration.value.inWholeSeconds -
            receiver.pausedTime.inWholeSeconds

        receiver.delegate.eventTracker.sendEvent(
            type = "sk_rewarded_ad_freeze",
            duration = elapsedSeconds.toInt(),
            reason = when (receiver.adFreezeState) {
                null -> null
                is Clicked -> "rewarded_click"
                is DisplayFailed -> "rewarded_failed"
                is AdShownEvent -> "rewarded_imp"
                is AdClosedEvent -> "rewarded_close"
                is LoadedAdInfo -> "rewarded_loaded"
                is RevenuePaid -> "rewarded_revenue"
                is UserRewarded -> "rewarded_received"
                is LoadError, is LoadFailed -> "rewarded_error"
                is Reloaded -> "rewarded_reloaded"
                is ReloadFailed -> "rewarded_reload_failed"
                is InterstitialEvent -> null
            },
            details = when (val state = receiver.adFreezeState) {
                // Error states are described through MaxErrorUtils and the other states as ad
                // JSON; Reloaded uses its new ad info.
                null -> null
                is LoadError -> MaxErrorUtils.describeError(state.error)
                is LoadFailed -> MaxErrorUtils.describeError(state.error)
                is DisplayFailed -> MaxErrorUtils.describeError(state.error)
                is ReloadFailed -> MaxErrorUtils.describeError(state.error)
                is Clicked -> MaxAds.buildAdJson(ad = state.ad)
                is RevenuePaid -> MaxAds.buildAdJson(ad = state.ad)
                is AdShownEvent -> MaxAds.buildAdJson(ad = state.adInfo.ad)
                is AdClosedEvent -> MaxAds.buildAdJson(ad = state.adInfo.ad)
                is LoadedAdInfo -> MaxAds.buildAdJson(ad = state.adInfo.ad)
                is UserRewarded -> MaxAds.buildAdJson(ad = state.adInfo.ad)
                is Reloaded -> MaxAds.buildAdJson(ad = state.newAdInfo.ad)
                is InterstitialEvent -> null
            }
        )
    }
}

/** The freeze event form: the state's name as reason, its ad or error as details. */
private fun AnalyticsTracker.sendEvent(type: String, duration: Int, reason: String?, details: String?) =
    sendEvent(type, param1 = duration, extra = reason, extra2 = details)
