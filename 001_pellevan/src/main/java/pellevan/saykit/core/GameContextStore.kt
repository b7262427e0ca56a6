/*
 * Keeps the game context string in memory, seeded from the analytics settings, and stores each
 * changed value through a coroutine launched on the shared scope.
 */
package pellevan.saykit.core

import kotlinx.coroutines.launch
import pellevan.shared.util.trimOrNullIfBlank

internal class GameContextStore(dependencies: RootComponents) : GameContext, GameContextStoreDependencies by dependencies {
    private var value: String? = (settings as AnalyticsState).gameContext

    fun getValue(): String? = value

    fun update(value: String?) {
        logger.debug("[GameContextStore][update] value=$value")

        val newValue = value?.trimOrNullIfBlank()?.take(1000)
        // An equal value, including null after null, launches no store.
        if (newValue != this.value) {
            this.value = newValue

            scope.launch {
                StoreTokenLambda(this@GameContextStore, newValue)()
            }
        }
    }
}
