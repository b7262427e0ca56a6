/*
 * Verifies an in-app purchase by posting the caller's purchase JSON to a remote verification
 * endpoint and returning the server's reply through a callback. check validates and deserializes
 * the input, and verify builds the request URL from app and device identifiers. verify then posts
 * through postJsonToNetwork, deserializes the reply and checks its success flag. On success,
 * trackData reports the revenue. Every failure is logged and tracked, and the callback still
 * receives an empty string instead of an exception. All collaborators, such as the logger,
 * trackers and providers, come from RootComponents by delegation.
 */
package pellevan.saykit.core

import android.os.Bundle

import com.google.gson.JsonObject

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

import okhttp3.HttpUrl

import pellevan.saykit.SayKitInAppProductCallback
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.asString
import pellevan.shared.util.emptyString
import pellevan.shared.util.orEmpty

internal class PurchaseCheckerImpl(rootComponents: RootComponents): PurchaseChecker, PurchaseCheckerDependencies by rootComponents {
    override suspend fun checkInAppProduct(json: String?, callback: SayKitInAppProductCallback?) =
        InAppProductCheckLambda(json, callback)()

    /**
     * A null place or extra is passed on as an empty string.
     */
    override suspend fun trackInAppOffer(place: String?, extra: String?) = InAppOfferTrackLambda(place.orEmpty, extra.orEmpty)()

    suspend fun check(json: String?, callback: SayKitInAppProductCallback?) {
        logger.debug("[PurchaseChecker][check] requestJson=$json, hasCallback=${callback != null}")
        // A missing callback is only tracked, and verification still runs, so the server check and
        // revenue tracking happen even though sendResult has nowhere to deliver the reply.
        if (callback == null) {
            trackError("Callback is null")
        }
        if (json == null) {
            trackError("Input json is null or blank")
            // The callback is still answered, with an empty string, so callers get a reply on
            // every early exit.
            sendResult(json = emptyString, callback = callback)
            return
        }
        val requestDto = deserializeRequestDto(json = json)
        if (requestDto == null) {
            trackError("Failed to deserialize input json")
            sendResult(json = emptyString, callback = callback)
            return
        }

        // verify returns null on any failure, so the callback gets either the full server JSON or
        // an empty string.
        val responseJson = verify(request = KeyValuePair(requestDto, json))?.value ?: emptyString
        sendResult(json = responseJson, callback = callback)
    }

    suspend fun deserializeResponseDto(json: String): ResponseDto? {
        val functionName = "[PurchaseChecker][deserializeResponseDto] json=$json"
        logger.debug(functionName)
        return try {
            // Parsing runs on the IO dispatcher to keep it off the caller's thread.
            withContext(coroutineContexts.ioDispatcher) {
                serializerHolder.deserializeResponseBlock(json)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, instead of the cancellation
            // being recorded as a parse failure.
            throw e
        } catch (throwable: Throwable) {
            logger.exception(functionName = functionName, throwable = throwable)
            analyticsTracker.sendEvent("sk_exception", extra = functionName, extra2 = throwable.message)
            crashReporter.crashlytics.recordException(throwable)
            // A null result tells verify that the reply could not be read.
            null
        }
    }

    suspend fun deserializeRequestDto(json: String): PurchaseRequestDto? {
        val functionName = "[PurchaseChecker][deserializeRequestDto] json=$json"
        logger.debug(functionName)
        return try {
            withContext(coroutineContexts.ioDispatcher) {
                serializerHolder.deserializeRequestBlock(json)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            logger.exception(functionName = functionName, throwable = throwable)
            analyticsTracker.sendEvent("sk_exception", extra = functionName, extra2 = throwable.message)
            crashReporter.crashlytics.recordException(throwable)
            null
        }
    }

    suspend fun postJsonToNetwork(url: HttpUrl, json: String): NetworkResult? {
        val functionName = "[PurchaseChecker][postJsonToNetwork] url=$url, json=$json"
        logger.debug(functionName)
        val response = try {
            // RequestLambda does the actual POST. A NetworkError thrown here becomes null, while
            // an error it returns as a NetworkErrorResult is passed on below.
            withContext(coroutineContexts.ioDispatcher) { RequestLambda(this@PurchaseCheckerImpl, url, json)() }
        } catch (e: CancellationException) {
            throw e
        } catch (exception: NetworkError) {
            logger.exception(functionName = functionName, throwable = exception)
            analyticsTracker.sendEvent("sk_exception", extra = functionName, extra2 = exception.message)
            crashReporter.crashlytics.recordException(exception)
            // A null result makes verify record "Network error" without a message.
            return null
        } catch (throwable: Throwable) {
            // Non-network failures are logged and tracked, but not reported to the crash reporter
            logger.exception(functionName = functionName, throwable = throwable)
            analyticsTracker.sendEvent("sk_exception", extra = functionName, extra2 = throwable.message)
            return null
        }
        // Error results are reported here but still returned, so verify can record their message
        // and body in its own check event.
        when (response) {
            is NetworkErrorResult -> {
                val exception = response.error
                logger.exception(functionName = functionName, throwable = exception)
                analyticsTracker.sendEvent("sk_exception", extra = functionName, extra2 = exception.message)
                crashReporter.crashlytics.recordException(exception)
            }
            is NetworkSuccessResult -> { }
        }
        return response
    }

    suspend fun verify(request: KeyValuePair): PurchaseCheckResult? {
        val requestDto = request.dto
        val requestJson = request.json
        logger.debug("[PurchaseChecker][check] requestDto=$requestDto, requestJson=$requestJson")

        // The ad state is told about the purchase before any network work, so this happens even if
        // verification later fails.
        adStateProvider.onInAppPurchase()
        val url = HttpUrl.Builder().apply {
            scheme("https")
            host("purchase-api.example")
            addPathSegment("iap")
            addPathSegment("verify")
            addPathSegment(appInstanceIdHolder.appInstanceId)
            addQueryParameter("idfa", (advertisingIdProvider as AdvertisingIdHolder).getAdvertisingId())
            addQueryParameter("idfv", (deviceIdProvider as DeviceIdProvider).deviceId)
            addQueryParameter("saykit", (sdkVersionSource as SdkVersionProvider).saykitVersionCode.asString)
            // The timestamp is in whole seconds and truncated, so a duration of 90.7 s is sent as
            // "90".
            addQueryParameter("ts", currentDuration.value.inWholeSeconds.asString)
            addQueryParameter("version", appInfo.version.name)
            currentDateTime.valueWithTimezone?.let { clientTime -> addQueryParameter("client_time", clientTime) }
            edidProvider.edid?.let { edid -> addQueryParameter("edid", edid) }
        }.build()
        val response = postJsonToNetwork(url = url, json = requestJson)
        if (response == null) {
            trackCheck(result = "Network error", json = null, success = false)
            return null
        }
        // Both result types carry a message, so it is read before branching and logged with the
        // failure as well.
        val responseJson = response.message
        when (response) {
            is NetworkErrorResult -> {
                val exception = response.error
                trackCheck(result = exception.message, json = responseJson, success = false)
                return null
            }
            is NetworkSuccessResult -> { }
        }
        val responseDto = deserializeResponseDto(json = responseJson)
        if (responseDto == null) {
            trackCheck(result = "Failed to deserialize response", json = responseJson, success = false)
            return null
        }
        // A reply that parses but has success set to false is treated as a failed check, even
        // though the HTTP call succeeded.
        if (!responseDto.success) {
            trackCheck(result = "Response isn't success", json = responseJson, success = false)
            return null
        }

        trackCheck(result = "Success", json = responseJson, success = true)
        // Revenue is reported only on the success path, using the price, currency and transaction
        // from the request and the attribution token from the server.
        trackData(price = requestDto.price, currency = requestDto.currency, transactionId = requestDto.transactionId, adjustIapToken = responseDto.adjustIapToken)
        return PurchaseCheckResult(responseJson)
    }

    fun sendResult(json: String, callback: SayKitInAppProductCallback?) {
        val functionName = "[PurchaseChecker][sendResult] json=$json"
        logger.debug(functionName)
        // Exceptions thrown by the callback are caught below, so a failing callback cannot escape
        // into check.
        if (callback == null) return
        try {
            callback.invoke(json)
        } catch (throwable: Throwable) {
            logger.exception(functionName = functionName, throwable = throwable)
            analyticsTracker.sendEvent("sk_exception", extra = functionName, extra2 = throwable.message)
            crashReporter.crashlytics.recordException(throwable)
        }
    }

    fun trackCheck(result: String?, json: String?, success: Boolean) {
        // param1 carries the outcome as 1 for success and 0 for failure.
        analyticsTracker.sendEvent("iap_sdk_check", param1 = if (success) 1 else 0, extra = result, extra2 = json)
    }

    fun trackError(result: String) {
        analyticsTracker.sendEvent("iap_sdk_error", extra = result)
    }

    fun trackData(price: Float, currency: String, transactionId: String, adjustIapToken: String?) {
        logger.debug("[PurchaseChecker][trackData] price=$price, currency=$currency, transactionId=$transactionId, adjustIapToken=$adjustIapToken")
        // Attribution revenue is tracked only when the server supplied a token. The Firebase,
        // Facebook and internal events below are always sent.
        if (adjustIapToken != null) {
            AttributionManager.trackRevenue(revenue = price, eventToken = adjustIapToken, currency = currency, orderId = transactionId)
        }
        ExternalAnalytics.logFirebaseEventWithValue(
            "inapp_purchase",
            price,
            Bundle().apply {
                putString("currency", currency)
            },
        )
        FbPurchaseReporter.reportPurchase(price, currency)
        // The payload is a small JSON object, for example {"currency":"USD","price":1.99}.
        analyticsTracker.sendEvent("iap_sdk_event", extra = JsonObject().apply {
            addProperty("currency", currency)
            addProperty("price", price)
        }.toString())
    }
}
