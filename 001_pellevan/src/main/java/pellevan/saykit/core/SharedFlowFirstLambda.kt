/*
 * Suspends until FilteredSharedFlow, wrapped around the config's live-update events, yields a
 * value, then returns that first value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
internal class SharedFlowFirstLambda(
    val owner: RewardedLoader,
) {
    suspend fun invoke(scope: CoroutineScope): Any? {
        // The cast throws if config is not a LiveUpdatesManager.
        val manager = this.owner.services.config as LiveUpdatesManager
        val sharedFlow = manager.liveUpdateEvents
        val flow = FilteredSharedFlow(sharedFlow)
        return flow.first()
    }
}
