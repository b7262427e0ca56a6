package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.HttpUrl

/**
 * Posts the JSON to the url within the timeout; like the manager's own request, any failure
 * becomes null.
 */
private fun RemoteConfigManager.loadFromNetwork(timeout: Duration, json: String, url: HttpUrl): HttpResponse? =
    runCatching { ServiceLocator.httpCall.value.postJson(timeout, json, url) }.getOrNull()

private class TimeoutRequestLambda(
    private val url: HttpUrl,
    private val tag: String,
    private val timeoutSeconds: Int
) {
    /**
     * timeoutSeconds is whole seconds; for example, 10 becomes a 10-second Duration.
     */
    suspend operator fun invoke(): HttpResponse? {
        return RemoteConfigManager.loadFromNetwork(timeoutSeconds.toDuration(DurationUnit.SECONDS), tag, url)
    }
}
