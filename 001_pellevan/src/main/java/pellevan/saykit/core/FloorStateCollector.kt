package pellevan.saykit.core

import com.applovin.mediation.MaxAdFormat
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class FloorStateCollector(private val owner: AdBannerManager, private val adFormat: MaxAdFormat) {

    /**
     * Combines the owner's events, the host's state flow and the load channel, and collects the result.
     */
    suspend fun run() {
        // combine waits until all three flows have emitted once; the empty collect runs
        // AdShowLambda only for its effects.
        combine(
            owner.events,
            owner.host.getStateSource().states,
            channelFlow { chooseAndLoad(owner) },
            transform = AdShowLambda(owner, adFormat),
        ).collect()
    }
}
