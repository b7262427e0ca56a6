/*
 * Suspends until the banner manager's visibility state is first true, then returns true.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

import kotlinx.coroutines.flow.first

class FirstValueLauncher(
    private val viewModel: AdBannerManager
) {
    suspend fun launch(): Boolean {
        return viewModel.visibleState.first { it }
    }
}
