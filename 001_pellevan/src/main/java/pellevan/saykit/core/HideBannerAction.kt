package pellevan.saykit.core

internal class HideBannerAction {
    suspend operator fun invoke() {
        val manager = ServiceLocator.adBannerManager.value
        manager.logger.debug("[AdBannerManager][hide]")
        // Only flips the visibility state; nothing here unloads the banner.
        manager.visibleState.value = false
    }
}

/**
 * Shows the banner as soon as the render loop has one, and starts that loop when the banner rules
 * allow it (not premium, banners enabled, app ready).
 */
internal fun AdsManager.showBannerView() {
    isBannerShown = true
    ServiceLocator.adBannerManager.value.visibleState.value = true
    autoShowBanner()
}
