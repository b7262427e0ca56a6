package pellevan.saykit.core

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

class CombinedStateCollector(
    private val tracker: NoFillTracker
) {
    suspend fun run() {
        val visibility = ServiceLocator.adBannerManager.value.visibleState

        // The first combined value is dropped; it is built once all three flows have emitted. Equal
        // repeats are skipped, so only changes reach the tracker.
        combine(
            visibility,
            tracker.nativeLoadedFlow,
            tracker.webLoadedFlow,
        ) { visible, nativeLoaded, webLoaded -> visible && !nativeLoaded && !webLoaded }
            .drop(count = 1)
            .distinctUntilChanged()
            .collect { tracker.updateTimer(it) }
    }
}
