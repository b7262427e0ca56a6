/*
 * Logs native ad events through the owner's logger: load failures as warnings, and loaded, clicked
 * and impression events as debug lines.
 */
package pellevan.saykit.core

internal class NativeAdEventHandler(
    val owner: NativeAdListener,
) {
    suspend operator fun invoke(event: NativeAdEvent) {
        when (event) {
            is LoadedMaxAd -> owner.services.logger.debug("[AdBannerNativeLoader][event] Loaded")
            is MaxErrorWrapper -> owner.services.logger.warning("[AdBannerNativeLoader][event] LoadFailed")
            is ClickedMaxAd -> owner.services.logger.debug("[AdBannerNativeLoader][event] Clicked")
            is ImpressionMaxAd -> owner.services.logger.debug("[AdBannerNativeLoader][event] RevenuePaid")
        }
    }
}
