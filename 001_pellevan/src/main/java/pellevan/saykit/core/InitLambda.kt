package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig
import kotlin.time.Duration.Companion.milliseconds

/** The initializer of the start: the container's SdkInitializer. */
private val SayKit.initializer get() = ServiceLocator.initializer.value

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
        SayKit.initializer.start(config, placement, timeoutMillis)
    }
}
