package pellevan.saykit.core

internal class HideBannerAction {
    suspend operator fun invoke() {
        val manager = ServiceRegistry.adBannerManager.value
        manager.host.logger.debug("[AdBannerManager][hide]")
        // Only flips the visibility state; nothing here unloads the banner.
        manager.visibleState.value = false
    }
}
