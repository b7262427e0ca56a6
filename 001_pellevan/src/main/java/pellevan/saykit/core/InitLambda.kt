/*
 * Starts the shared SDK initializer from the service locator with a stored config, placement and
 * timeout. The private start overload turns the millisecond timeout into a Duration before
 * delegating, so 1500 becomes 1.5 seconds.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitConfig
import kotlin.time.Duration.Companion.milliseconds

/** start with the timeout in milliseconds. */
private suspend fun SdkInitializer.start(config: SayKitConfig, placement: String, timeoutMillis: Long) =
    start(config, placement, timeoutMillis.milliseconds)

internal class InitLambda(
    private val config: SayKitConfig,
    private val placement: String,
    private val timeoutMillis: Long
) {
    /**
     * Arguments pass through unchanged.
     */
    suspend operator fun invoke() {
        ServiceLocator.initializer.value.start(config, placement, timeoutMillis)
    }
}
