package pellevan.saykit.core

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

class CombinedStateCollector(
    private val tracker: NoFillTracker
) {
    suspend fun run() {
        val visibility = (tracker.delegate.adState as AdBannerManager).visibleState
        val settings = (tracker.delegate.settings as NativeAdEvent).state
        val timer = (tracker.delegate.scope as AdScopeTracker).state
        val lifecycle = (tracker.delegate.activityFlow as ActivityFlowImpl).activityState

        // The first combined value is dropped; it is built once all four flows have emitted. Equal
        // repeats are skipped, so only changes reach the tracker.
        combine(
            visibility,
            settings,
            timer,
            lifecycle,
            StateCombiner(null)
        )
            .drop(count = 1)
            .distinctUntilChanged()
            .collect(StateChangeForwarder(StateChangeCollector(tracker)))
    }
}
