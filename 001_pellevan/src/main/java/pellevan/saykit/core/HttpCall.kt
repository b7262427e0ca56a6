/*
 * Three entry points share one private call. fetch and downloadFile return only the body stream,
 * while postJson also keeps the headers. Each request gets a client derived from the shared one
 * with its own call timeout. The successful response is left open, so whoever takes the returned
 * stream owns it and must close it.
 */
package pellevan.saykit.core

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.BufferedSource
import pellevan.saykit.util.NetworkError

/**
 * POSTs JSON bodies with the app's OkHttp client, each call under its own timeout. No answer, or
 * an answer other than 2xx, is a NetworkError.
 */
class HttpCall(private val context: HttpContext) {

    fun fetch(timeoutMillis: Long, json: String, url: HttpUrl): BufferedSource =
        call(timeoutMillis, json, url).body!!.source()

    fun postJson(timeout: Duration, json: String, url: HttpUrl): HttpResponse {
        // The Duration is cut to whole milliseconds, so 1.5 seconds becomes 1500.
        val response = call(timeout.inWholeMilliseconds, json, url)
        return HttpResponse(response.headers.toList(), response.body!!.source())
    }

    fun downloadFile(url: HttpUrl, body: String, timeout: Duration): BufferedSource =
        fetch(timeout.inWholeMilliseconds, body, url)

    private fun call(timeoutMillis: Long, json: String, url: HttpUrl): Response {
        // newBuilder shares the app client's pool and dispatcher, so only the timeout differs per
        // call.
        val client = context.okHttpClient.newBuilder()
            .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .build()
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody("application/json".toMediaType()))
            .build()
        val response = try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            throw NetworkError("[HttpCall] url=$url", e)
        }
        if (!response.isSuccessful) {
            // This response never reaches the caller, so it is closed here before the error is
            // thrown.
            response.close()
            throw NetworkError("[HttpCall] url=$url, code=${response.code}")
        }
        return response
    }
}
