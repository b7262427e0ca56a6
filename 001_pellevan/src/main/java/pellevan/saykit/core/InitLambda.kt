package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig

internal class InitLambda(
    private val config: SayKitConfig,
    private val placement: String,
    private val timeoutMillis: Long
) {
    /**
     * Cast throws unless SayKit.initializer is an SdkInitializer; arguments pass through
     * unchanged.
     */
    suspend operator fun invoke() {
        (SayKit.initializer as SdkInitializer).start(config, placement, timeoutMillis)
    }
}
