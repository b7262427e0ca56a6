@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class RewardedTimeoutReference(
    private val receiver: AdFreezeTimer
) : Function0<Unit> {
    override fun invoke() {
        val logger = receiver.delegate.logger as AndroidLogger
        logger.debug("[AdFreezeTracker][onRewardedTimeout]")

        // Both values are truncated to whole seconds before subtracting. For example, 10.9 s minus
        // 3.4 s paused gives 10 - 3 = 7.
        val elapsedSeconds = receiver.delegate.currentDuration.value.inWholeSeconds -
            receiver.pausedTime.inWholeSeconds

        receiver.delegate.eventTracker.sendEvent(
            type = "sk_rewarded_ad_freeze",
            duration = elapsedSeconds.toInt(),
            reason = when (receiver.adFreezeState) {
                // A null state sends neither a reason nor details.
                null -> null
                is E3 -> "rewarded_click"
                is F3 -> "rewarded_failed"
                is G3 -> "rewarded_imp"
                is H3 -> "rewarded_close"
                is K3 -> "rewarded_loaded"
                is N3 -> "rewarded_revenue"
                is O3 -> "rewarded_received"
                is I3, is J3 -> "rewarded_error"
                is M3 -> "rewarded_reloaded"
                is L3 -> "rewarded_reload_failed"
                is InterstitialEvent -> null
            },
            details = when (val state = receiver.adFreezeState) {
                // Error states report their error description, and the other states report ad
                // info. The reload state takes that ad info from its new ad.
                null -> null
                is I3 -> MaxAdDetails.describeError(state.error)
                is J3 -> MaxAdDetails.describeError(state.error)
                is F3 -> MaxAdDetails.describeError(state.error)
                is L3 -> MaxAdDetails.describeError(state.error)
                is E3 -> MaxAdDetails.buildAdInfo(ad = state.ad)
                is N3 -> MaxAdDetails.buildAdInfo(ad = state.ad)
                is G3 -> MaxAdDetails.buildAdInfo(ad = state.adInfo.ad)
                is H3 -> MaxAdDetails.buildAdInfo(ad = state.adInfo.ad)
                is K3 -> MaxAdDetails.buildAdInfo(ad = state.adInfo.ad)
                is O3 -> MaxAdDetails.buildAdInfo(ad = state.adInfo.ad)
                is M3 -> MaxAdDetails.buildAdInfo(ad = state.newAdInfo.ad)
                is InterstitialEvent -> null
            }
        )
    }
}

// The freeze states under the names the timeout reads: one per loader event.
internal typealias E3 = Clicked
internal typealias F3 = DisplayFailed
internal typealias G3 = AdShownEvent
internal typealias H3 = AdClosedEvent
internal typealias I3 = LoadError
internal typealias J3 = LoadFailed
internal typealias K3 = LoadedAdInfo
internal typealias L3 = ReloadFailed
internal typealias M3 = Reloaded
internal typealias N3 = RevenuePaid
internal typealias O3 = UserRewarded

/** The freeze event form: the state's name as reason, its ad or error as details. */
private fun AnalyticsTracker.sendEvent(type: String, duration: Int, reason: String?, details: String?) =
    sendEvent(type, param1 = duration, extra = reason, extra2 = details)
