package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.toJavaDuration
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import pellevan.saykit.util.NetworkError

/**
 * Posts JSON through the app's OkHttp client. A 2xx answer gives NetworkSuccessResult with the body;
 * any other status gives NetworkErrorResult with the body and a NetworkError. A failed call throws.
 */
class JsonPostClient(private val deps: RootComponents) {
    fun postJson(url: HttpUrl, json: String, timeout: Duration): NetworkResult {
        val client = deps.okHttpClient.newBuilder().callTimeout(timeout.toJavaDuration()).build()
        val request = Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            return if (response.isSuccessful) {
                NetworkSuccessResult(body)
            } else {
                NetworkErrorResult(body, NetworkError("HTTP ${response.code} from $url"))
            }
        }
    }
}
