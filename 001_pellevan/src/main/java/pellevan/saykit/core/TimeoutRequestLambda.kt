package pellevan.saykit.core

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.HttpUrl

private class TimeoutRequestLambda(
    private val url: HttpUrl,
    private val tag: String,
    private val timeoutSeconds: Int
) {
    /**
     * timeoutSeconds is whole seconds; for example, 10 becomes a 10-second Duration.
     */
    suspend operator fun invoke(): CompositeConfig {
        return RemoteConfigManager.loadFromNetwork(timeoutSeconds.toDuration(DurationUnit.SECONDS), tag, url)
    }
}
