package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * The cast throws ClassCastException unless the analytics state is AnalyticsState.
 */
val DisablePremiumAction: suspend CoroutineScope.() -> Unit = {
    (ServiceRegistry.analyticsState.value as AnalyticsState).setConsent(false)
    BannerUtils.showBanner(false)
    AnalyticsEvents.sendEvent("premium_disabled")
}
