package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Disable premium: the flag is cleared and the banner shown (not tracked) before the
 * premium_disabled event is sent.
 */
val DisablePremiumAction: suspend CoroutineScope.() -> Unit = {
    ServiceLocator.storage.value.setPremium(false)
    BannerUtils.showBanner(false)
    AnalyticsEvents.sendEvent("premium_disabled")
}
