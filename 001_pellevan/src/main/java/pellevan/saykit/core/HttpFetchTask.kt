package pellevan.saykit.core

import okhttp3.HttpUrl

internal class HttpFetchTask(private val url: HttpUrl, private val timeoutMillis: Long, private val cacheKey: String) {

    suspend fun run(): Any? {
        // Throws ClassCastException if httpCall holds anything other than an HttpCall.
        val source = (ServiceLocator.httpCall.value as HttpCall).fetch(timeoutMillis, cacheKey, url)
        return readSource(source)
    }
}
