/*
 * Fetches the url through the shared HTTP call, using the given timeout and cache key, and returns
 * the response read as text.
 */
package pellevan.saykit.core

import okhttp3.HttpUrl

internal class HttpFetchTask(private val url: HttpUrl, private val timeoutMillis: Long, private val cacheKey: String) {

    suspend fun run(): String {
        val source = ServiceLocator.httpCall.value.fetch(timeoutMillis, cacheKey, url)
        return readSource(source)
    }
}
