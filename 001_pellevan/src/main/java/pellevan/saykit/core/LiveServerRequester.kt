/*
 * request reads the remote config switch first, then has createRequest build a LiveServerRequest
 * holding the full URL, the parsed body and the callback, or null. A null request skips the
 * network entirely. Otherwise ReadSourceLambda sends it on the IO dispatcher, and the answer, or
 * emptyString after a logged failure, goes back to the callback on the main dispatcher.
 */
package pellevan.saykit.core

import com.google.gson.JsonParser
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.shared.util.asString
import pellevan.shared.util.emptyString
import pellevan.shared.util.trimOrNullIfBlank

/**
 * Sends the game's requests to the live server: POST live/{name} with the game's JSON, and hands
 * the answer to the callback, where there is one, on the main thread. The callback gets "" when the
 * config disables live requests, the name or JSON is unusable, or the request fails.
 */
internal class LiveServerRequester(private val delegate: RootComponents) {
    val httpCall: HttpCall get() = delegate.httpCall
    /**
     * These getters read the delegate on every access rather than caching a value.
     */
    private val log get() = delegate.logger
    private val dispatchers get() = delegate.coroutineContexts

    suspend fun request(name: String?, json: String?, callback: SayKitRequestLiveServerCallback?) {
        // The config switch is checked before createRequest, so when it is set, no URL is built
        // and no JSON is parsed.
        val request = if (toBoolean(RemoteConfigManager.config.runtime.disable_live_request)) null
        else createRequest(name, json, callback)
        if (request == null) {
            if (callback != null) withContext(dispatchers.mainDispatcher) { LiveServerRequestLambda(callback).invoke(this) }
            return
        }
        val response = try {
            withContext(dispatchers.ioDispatcher) {
                // The body sent is Gson's re-serialization of the parsed element, so the input {
                // "a" : 1 } goes out as {"a":1}.
                ReadSourceLambda(this@LiveServerRequester, request.url.toHttpUrl(), request.json.toString()).invoke()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled caller stops here and its callback is never
            // run.
            throw e
        } catch (e: Throwable) {
            log.exception("[LiveServerRequester][request] url=${request.url}", e)
            // Any other failure becomes emptyString, so the callback still runs once.
            emptyString
        }
        // Without a callback, the request is still sent and its answer is dropped.
        callback ?: return
        withContext(dispatchers.mainDispatcher) {
            // An exception thrown by the game's callback is logged here and does not reach the
            // caller of request.
            try {
                request.callback.invoke(response)
            } catch (e: Throwable) {
                log.exception("[LiveServerRequester][callback]", e)
            }
        }
    }

    private fun createRequest(
        name: String?,
        json: String?,
        callback: SayKitRequestLiveServerCallback?,
    ): LiveServerRequest? {
        // A null or blank name yields no request.
        val path = name.trimOrNullIfBlank ?: return null
        val body = try {
            JsonParser.parseString(json.orEmpty())
        } catch (e: Throwable) {
            log.exception("[LiveServerRequester][createRequest] json=$json", e)
            return null
        }
        // A body that parses to JSON null, such as the literal null, sends no request.
        if (body.isJsonNull) return null
        // addQueryParameter encodes each value. Times are whole seconds, so 90.5 s is sent as 90.
        var builder = HttpUrl.Builder()
            .scheme("https")
            .host("live.vendor.example")
            .addPathSegment("live")
            .addPathSegment(path)
            .addQueryParameter("appKey", delegate.appInstanceIdHolder.appInstanceId)
            .addQueryParameter("idfa", ServiceLocator.advertisingId.value.getAdvertisingId())
            .addQueryParameter("idfv", ServiceLocator.deviceId.value.deviceId)
            .addQueryParameter("installTs", ServiceLocator.installTime.value.timestamp().inWholeSeconds.asString)
            .addQueryParameter("saykit", ServiceLocator.sdkInfo.value.saykitVersionCode.asString)
            .addQueryParameter("ts", delegate.currentDuration.getValue().inWholeSeconds.asString)
            .addQueryParameter("version", delegate.appInfo.version.name)
        val clientTime = delegate.currentDateTime.valueWithTimezone
        // client_time and edid are left out entirely when null, rather than sent empty.
        if (clientTime != null) builder = builder.addQueryParameter("client_time", clientTime)
        val edid = ServiceLocator.experimentDeviceId.value.edid
        if (edid != null) builder = builder.addQueryParameter("edid", edid)
        return LiveServerRequest(builder.build().toString(), body, callback)
    }
}
