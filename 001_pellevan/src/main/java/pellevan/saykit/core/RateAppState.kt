package pellevan.saykit.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether the rate popup was shown, seeded from the stored flag, and the Play review flow that the
 * popup starts.
 */
internal class RateAppState(private val deps: RootComponents) {
    val isShown = MutableStateFlow(StorageState.rateAppPopupWasShowed)

    val dependencies = Dependencies()

    inner class Dependencies {
        fun storage(): AnalyticsStateStore = deps.settings

        fun analyticsTracker(): AnalyticsTracker = deps.eventTracker

        fun coroutineScope() = deps.scope
    }

    /**
     * A review flow that fails is only reported; the popup still counts as shown.
     */
    suspend fun showReviewFlow() {
        try {
            ServiceLocator.reviewFlowLauncher.value.requestReview()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            deps.logger.exception("[RateAppManager][showReviewFlow]", t)
            deps.eventTracker.sendEvent("sk_exception", extra = "[RateAppManager][showReviewFlow]", extra2 = t.message)
            deps.crashReporter.recordException(t)
        }
    }
}
