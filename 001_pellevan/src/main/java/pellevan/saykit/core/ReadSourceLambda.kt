package pellevan.saykit.core

import kotlin.time.Duration.Companion.seconds
import okhttp3.HttpUrl

internal class ReadSourceLambda(
    private val owner: LiveServerRequester,
    private val cdn: HttpUrl,
    private val path: String
) {

    /**
     * Posts path to cdn under the short (5 s) timeout and reads the whole answer.
     */
    suspend operator fun invoke() =
        readSource(owner.httpCall.fetch(5.seconds.inWholeMilliseconds, path, cdn))
}
