package pellevan.saykit.core

import okhttp3.HttpUrl

internal class ReadSourceLambda(
    private val owner: LiveServerRequester,
    private val cdn: HttpUrl,
    private val path: String
) {

    /**
     * Reads path from cdn under the short timeout and combines the result.
     */
    suspend operator fun invoke() =
        combine(owner.delegate.requester.read(ShortTimeoutConfig.nanos, path, cdn))
}
