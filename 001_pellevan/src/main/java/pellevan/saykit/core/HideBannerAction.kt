package pellevan.saykit.core

internal class HideBannerAction {
    suspend operator fun invoke() {
        val manager = ServiceLocator.adBannerManager.value
        manager.logger.debug("[AdBannerManager][hide]")
        // Only flips the visibility state; nothing here unloads the banner.
        manager.visibleState.value = false
    }
}
