package pellevan.saykit.core

import android.view.View
import com.applovin.mediation.MaxAdFormat
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class FloorStateCollector(private val owner: AdBannerManager, private val adFormat: MaxAdFormat) {

    /**
     * Combines the owner's visibility, the current activity and the chosen banners, and collects the
     * result; the banner events are reported meanwhile.
     */
    suspend fun run() = coroutineScope {
        launch { owner.events.collect(BannerReportingCollector) }
        launch { CollectFlowLambda(owner)() }
        // combine waits until all three flows have emitted once; the empty collect runs
        // AdShowLambda only for its effects.
        combine(
            owner.visibleState,
            ServiceLocator.activityTracker.value.activities.map { (it as? ActivityAvailable)?.activity },
            channelFlow<View> { BannerChooserCoroutine.runRefreshLoop(this, owner) },
            transform = AdShowLambda(owner, adFormat)::invoke,
        ).collect()
    }
}

/**
 * The auto banner: shows the banner and starts the render loop unless it runs already.
 */
internal suspend fun MaxAds.AutoBannerRoutine() {
    val manager = ServiceLocator.adBannerManager.value
    manager.visibleState.value = true
    manager.runRenderLoop(bannerFormat)
}
