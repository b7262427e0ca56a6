/*
 * Shows and hides the banner and sends show, hide and click events; show and hide do nothing until
 * the SDK has finished initializing. Show and hide events are throttled separately, each against
 * its own last-sent time kept in this object.
 */
package pellevan.saykit.core

import kotlinx.coroutines.launch
import pellevan.saykit.SayKitInitState
import pellevan.shared.util.getOrEmpty

object BannerUtils {
    var lastShowTime: Int = 0
    var lastHideTime: Int = 0

    fun hideBanner(track: Boolean) {
        val sdk = ServiceLocator.initializer.value

        if (sdk.initState != SayKitInitState.Done) {
            return
        }

        // The flag is cleared at once, while the hide itself runs later on the main dispatcher.
        AdsManager.isBannerShown = false

        ServiceLocator.coroutineScopeLogic.value.launch(ServiceLocator.coroutineDispatchers.value.mainDispatcher) {
            HideBannerAction()()
        }

        if (track) {
            // Skip the event if the previous one was sent within the last second
            if (Clock.now() - lastHideTime <= 1) return

            ServiceLocator.eventTracker.value.sendEvent("hide_banner")

            // Updated only when an event is actually sent, so skipped calls don't move the window
            // forward.
            lastHideTime = Clock.now()
        }
    }

    fun showBanner(track: Boolean) {
        val sdk = ServiceLocator.initializer.value
        if (sdk.initState != SayKitInitState.Done) {
            return
        }
        AdsManager.showBannerView()

        if (track) {
            // Skip the event if the previous one was sent within the last second
            if (Clock.now() - lastShowTime <= 1) return

            ServiceLocator.eventTracker.value.sendEvent("show_banner")

            lastShowTime = Clock.now()
        }
    }

    fun trackClick(name: String?, adUnitId: String?) {
        val safeAdUnitId = adUnitId.getOrEmpty()
        val safeName = name.getOrEmpty()
        // Example: name "top" and unit "abc" give "top:abc"; a null or empty name gives just
        // "abc".
        val label = when {
            safeName.isNotEmpty() -> safeName + ":" + safeAdUnitId
            else -> safeAdUnitId
        }
        ServiceLocator.eventTracker.value.sendEvent("click", extra = label)
    }

    @JvmStatic
    fun getBannerState(): GameConfig {
        return RemoteConfigManager.config
    }
}
