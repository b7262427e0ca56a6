package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow

private class FlowUpdateLambda(
    private val outer: InstallReferrerManager,
    private val installDataLoaded: MutableStateFlow<Boolean>,
    private val startedAt: Long
) {
    suspend operator fun invoke() {
        val state = outer.delegate.analytics.fetchState()
        // Set before the time diff is taken, so waiters resume even if processResult throws.
        installDataLoaded.value = true

        val diff = outer.delegate.timeDiffer.getDiff(startedAt)
        outer.processResult(state, diff)

    }
}
