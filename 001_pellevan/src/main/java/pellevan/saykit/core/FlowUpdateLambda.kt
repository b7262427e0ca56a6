/*
 * Runs one install referrer update. It fetches the referrer state, marks install data as loaded,
 * then passes that state and the elapsed time since startedAt to the manager.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow

internal class FlowUpdateLambda(
    private val outer: InstallReferrerManager,
    private val installDataLoaded: MutableStateFlow<Boolean>,
    private val startedAt: Duration
) {
    suspend fun run() {
        val state = outer.installReferrerReader.fetchState()
        // The flag is set before processResult runs, so anything watching it sees data as loaded
        // first.
        installDataLoaded.value = true

        val diff = outer.timeDiffer.getDiff(startedAt)
        outer.processResult(state, diff)

    }
}
