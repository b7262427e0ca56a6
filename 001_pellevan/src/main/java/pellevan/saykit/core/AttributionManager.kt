/*
 * AttributionManager reads attribution settings from a bundled asset and, when they name "adjust",
 * starts Adjust tracking, stores the attribution fields once and launches the init,
 * state-collection and background tasks. Attribution updates go through onAttributionChanged,
 * which may flag a smart user and then either posts the attribution to a server through send or
 * marks attribution finished. The server's retry and reloadConfig fields set retryDelaySeconds and
 * attributionDone, which steer the polling in waitForAttribution. trackRevenue does nothing until
 * runAttribution has stored "adjust" in attributionNetwork.
 */
package pellevan.saykit.core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEvent
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank

internal object AttributionManager {
    /**
     * Each of these getters reads ServiceLocator again on every access instead of keeping a
     * reference.
     */
    private val logger get() = ServiceLocator.logger.value
    private val adjustTracker get() = ServiceLocator.adjustTracker.value
    private val analyticsTracker get() = ServiceLocator.eventTracker.value
    private val crashReporter get() = ServiceLocator.crashReporter.value
    /**
     * Each access builds a new context by adding a dispatcher to the shared scope, so launches
     * here run on IO, main or background threads.
     */
    private val ioScope get() = ServiceLocator.coroutineScopeLogic.value + ServiceLocator.coroutineDispatchers.value.ioDispatcher
    private val mainScope get() = ServiceLocator.coroutineScopeLogic.value + ServiceLocator.coroutineDispatchers.value.mainDispatcher
    private val backgroundScope get() = ServiceLocator.coroutineScopeLogic.value + ServiceLocator.coroutineDispatchers.value.backgroundContext
    private val httpClient get() = ServiceLocator.okHttpClient.value
    private const val FirstStartKey = "SAYKIT_ATTRIBUTION_FIRST_START"
    private const val RequestCountKey = "SAYKIT_ATTRIBUTION_REQUEST_COUNT"
    /**
     * Set from the server's retry field; waitForAttribution sleeps this many seconds once and then
     * resets it to 0.
     */
    private var retryDelaySeconds: Int = 0
    /**
     * Becomes true when the reply's retry is 0 or less, when reloadConfig is 1, or when
     * attributionConfigUpdate is off; this ends waitForAttribution.
     */
    private var attributionDone: Boolean = false
    /**
     * Stays empty until runAttribution parses the settings; only the value "adjust" lets
     * trackRevenue send events.
     */
    private var attributionNetwork: String = ""

    private suspend fun send(attribution: AdjustAttribution) {
        // The stored counter goes up before the post, so failed posts also count: a stored 2 sends
        // requestCount 3.
        val requestCount = SharedPrefsCache.instance.getInt(RequestCountKey) + 1
        SharedPrefsCache.instance.putInt(RequestCountKey, requestCount)
        val url = ServiceLocator.attributionUrlBuilder.value.buildUrl()
        val payload = ServiceLocator.attributionPayloadBuilder.value.buildRequestBody(attribution, requestCount)
        // The post blocks the calling thread for up to 5 seconds and returns null on any failure.
        val response = postJsonToNetwork(5.seconds, payload, url)
        // A failed post or unparsable reply leaves retryDelaySeconds and attributionDone untouched,
        // so waitForAttribution keeps polling.
        if (response == null) return
        val attributionResponse: AttributionResponse = try {
            DebugLog.log("Attribution: $response")
            response.fromJsonOrNull<AttributionResponse>()
        } catch (t: Throwable) {
            DebugLog.log("Attribution: error: ${t.message}")
            null
        } ?: return
        // A retry of 0 ends the wait; a retry of 4 makes the next loop pass sleep 4 seconds before
        // fetching again.
        retryDelaySeconds = attributionResponse.retry
        if (retryDelaySeconds <= 0) attributionDone = true
        // reloadConfig 1 ends the wait whatever retry said and restarts remote config.
        if (attributionResponse.reloadConfig == 1) {
            attributionDone = true
            DebugLog.log("Attribution: Reload Config")
            RemoteConfigManager.initAndStart()
        } else if (attributionResponse.success == 0) {
            DebugLog.log("Attribution: Error: ${attributionResponse.error}")
        }
    }

    fun attributionSourceOrNull(): AdjustTracker? {
        return adjustTracker
    }

    suspend fun onAttributionChanged(attribution: AdjustAttribution) {
        logger.debug("SayKit: adjustAttributionChangedDelegate.")
        val sdkConfig = ServiceLocator.localConfig.value.config
        // Smart-user detection and the attribution event run only with enableSmartInterstitials
        // on.
        if (sdkConfig.enableSmartInterstitials) {
            val payload = ServiceLocator.attributionPayloadBuilder.value.buildPayload(attribution)
            analyticsTracker.sendEvent(
                "sk_adjust_attribution",
                extra = payload,
            )

            val network = attribution.network.orEmpty
            val fbInstallReferrer = attribution.fbInstallReferrer.trimOrNullIfBlank

            // Smart users are detected only when tracking is disabled.
            when (ServiceLocator.storage.value.isTrackingEnabled) {
                false -> {
                    // The network is lowercased and stripped of spaces, so "Untrusted Devices"
                    // matches; "Organic" counts only when fbInstallReferrer is null or blank.
                    val isSmartUser = when (network.lowercase().replace(" ", "")) {
                        "organic" -> fbInstallReferrer == null
                        "untrusteddevices" -> true
                        else -> false
                    }

                    if (isSmartUser) {
                        val parameters = JsonObject().apply {
                            addProperty("network", network)
                            addProperty("fbInstallReferrer", fbInstallReferrer)
                        }.toString()

                        analyticsTracker.sendEvent(
                            "sk_smart_user",
                            extra = parameters,
                        )

                        // The flag is set and the change signalled under one lock, and tryEmit
                        // does not suspend inside it.
                        synchronized(StorageState.lock) {
                            StorageState.isSmartUser = true
                            StorageState.changes.tryEmit(Unit)
                        }
                    }
                }

                true -> Unit
            }
        }

        // With attributionConfigUpdate off, the server is never contacted and waiting ends at
        // once.
        if (sdkConfig.attributionConfigUpdate) {
            send(attribution)
        } else {
            attributionDone = true
        }
    }

    /**
     * Loops until attributionDone is set. A null attribution polls again after 1 second. With
     * retryDelaySeconds 3, it waits 3 seconds, resets it to 0, then fetches.
     */
    internal suspend fun waitForAttribution() {
        while (true) {
            if (attributionDone) break
            DebugLog.log("SayKit: WaitingForAdjustAttribution.")
            if (retryDelaySeconds > 0) {
                DebugLog.log("SayKit: WaitingForAdjustAttribution. Skip because of adjustAttributionRetryCount = $retryDelaySeconds")
                delay(retryDelaySeconds.seconds)
                retryDelaySeconds = 0
            }
            // Every pass with a non-null attribution runs onAttributionChanged again, sending its
            // events and posting again, until attributionDone is set.
            val attribution = AdjustTracker.fetchAttribution()
            if (attribution != null) {
                onAttributionChanged(attribution)
                DebugLog.log("SayKit: WaitingForAdjustAttribution. Done!")
            }
            delay(1.seconds)
        }
    }

    suspend fun runAttribution() {
        DebugLog.log("SayKit: AttributionManager RunAttribution")
        // A missing or unreadable asset gives null, which is reported and ends the method before
        // the background task launches.
        val jsonAttribution: String? = readFile("saykit_attribution_settings.json")
        if (jsonAttribution == null) {
            analyticsTracker.sendEvent(
                "attribution_error",
                extra = "[AttributionManager][RunAttribution] json=null",
            )
            return
        } else {
            val attributionSettings: AttributionData? = try {
                // A parse failure is reported and yields null, which also returns early.
                jsonAttribution.fromJson<AttributionData>()
            } catch (t: Throwable) {
                logger.exception("[AttributionManager][deserializeData]", t)
                analyticsTracker.sendEvent(
                    "sk_exception",
                    extra = "[AttributionManager][deserializeData]",
                    extra2 = t.message,
                )
                crashReporter.crashlytics.recordException(t)
                null
            }
            if (attributionSettings == null) {
                analyticsTracker.sendEvent(
                    "attribution_error",
                    extra = "[AttributionManager][RunAttribution] data=null",
                )
                return
            } else {
                attributionNetwork = attributionSettings.attribution
                // Any other name is reported, and Adjust setup is skipped, but control still
                // reaches the background task launch.
                if (attributionNetwork != "adjust") {
                    DebugLog.log("SayKit: Attribution is not selected. Name: $attributionNetwork")
                    analyticsTracker.sendEvent(
                        "attribution_error",
                        extra = "Attribution is not selected. Name: $attributionNetwork"
                    )
                } else {
                    adjustTracker.initTracking(attributionSettings.attributionToken)
                    // Attribution fields are saved only when none are stored yet, or when the
                    // stored value fails to parse.
                    if (loadDataModel() == null) {
                        saveAttributionData()
                    }

                    val sdkConfig = ServiceLocator.localConfig.value.config
                    // The FirstStartKey flag lets InitTask launch at most once per stored
                    // preferences, and only with analyticLevel 0 and one of the two config flags
                    // on.
                    if ((sdkConfig.attributionConfigUpdate || sdkConfig.enableSmartInterstitials) &&
                        ServiceLocator.storage.value.analyticLevel == 0 &&
                        SharedPrefsCache.instance.getInt(FirstStartKey) == 0
                    ) {
                        SharedPrefsCache.instance.putInt(FirstStartKey, 1)
                        ioScope.launch { InitTask().run() }
                        DebugLog.log("SayKit: Attribution: Delegate set up.")
                    }
                    analyticsTracker.sendEvent("attribution", extra = "adjust")
                    DebugLog.log("SayKit: AttributionManager adjust selected.")

                    mainScope.launch { CollectStateTask().run() }
                }
            }
        }

        // Reached from both the "adjust" and the other-name branches, but not after the early
        // returns above.
        backgroundScope.launch { AttributionBackgroundTask().run() }
        // все остальное в фоне
    }

    internal suspend fun saveAttributionData() {
        // When Adjust has no attribution yet, nothing is stored, so loadDataModel keeps returning
        // null and a later runAttribution tries again.
        val attribution = AdjustTracker.fetchAttribution() ?: return
        // Every null attribution field is stored as an empty string.
        val dataModel = AttributionDataModel(
            network = attribution.network ?: "",
            campaign = attribution.campaign ?: "",
            adgroup = attribution.adgroup ?: "",
            creative = attribution.creative ?: "",
            clickLabel = attribution.clickLabel ?: "",
            trackerToken = attribution.trackerToken ?: "",
            trackerName = attribution.trackerName ?: "",
            fbInstallReferrer = attribution.fbInstallReferrer ?: "",
        )
        val data = dataModel.toJson()
        ServiceLocator.storage.value.attributionDataPref.setValue(data)
    }

    fun loadDataModel(): AttributionDataModel? {
        // Returns null both when nothing is stored and when the stored JSON fails to parse; the
        // failure is logged and reported.
        val data = ServiceLocator.storage.value.attributionDataPref.value ?: return null
        return try {
            data.fromJson<AttributionDataModel>()
        } catch (t: Throwable) {
            logger.exception("[AttributionManager][deserializeDataModel]", t)
            analyticsTracker.sendEvent(
                "sk_exception",
                extra = "[AttributionManager][deserializeDataModel]",
                extra2 = t.message,
            )
            crashReporter.crashlytics.recordException(t)
            null
        }

    }

    private suspend fun readFile(fileName: String): String? {
        return try {
            ServiceLocator.assetReader.value.readAsset(fileName)
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            logger.exception("[AttributionManager][readFile]", t)
            analyticsTracker.sendEvent(
                "sk_exception",
                extra = "[AttributionManager][readFile]",
                extra2 = t.message,
            )
            crashReporter.crashlytics.recordException(t)
            null
        }
    }

    fun postJsonToNetwork(timeout: Duration, json: String, url: HttpUrl): String? {
        val tag = "[AttributionManager][postJsonToNetwork] url=${url}"
        logger.debug(tag)

        return runCatching {
            // newBuilder derives a client that has this call's timeout, leaving the shared
            // client's settings unchanged.
            httpClient.newBuilder().callTimeout(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS).build()
                .newCall(Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build())
                .execute().use { response ->
                    check(response.isSuccessful) { "HTTP ${response.code}" }
                    // A non-2xx status throws from check; runCatching turns it and any I/O error
                    // into a null return.
                    response.body!!.string()
                }
        }.onFailure { t ->
            logger.exception(tag, t)
            analyticsTracker.sendEvent(
                "sk_exception",
                extra = tag,
                extra2 = t.message,
            )
            // Every failure is logged and sent as sk_exception, but only NetworkError goes to
            // Crashlytics.
            if (t is NetworkError) {
                crashReporter.crashlytics.recordException(t)
            }
        }.getOrNull()
    }

    fun trackRevenue(revenue: Float, eventToken: String, currency: String, orderId: String) {
        if (attributionNetwork != "adjust") return

        val event = AdjustEvent(eventToken).apply {
            setOrderId(orderId)
            // The Float revenue is widened to Double for AdjustEvent.
            setRevenue(revenue.toDouble(), currency)
        }
        Adjust.trackEvent(event)
    }

    /**
     * Checks up to maxCount times, sleeping delay after each miss: maxCount 3 with 1 second waits
     * about 3 seconds, then returns without sending anything.
     */
    suspend fun waitForAdid(maxCount: Int, delay: Duration) {
        for (iteration in 0 until maxCount) {
            adjustTracker.adid()?.let { adid ->
                if (adid.isNotEmpty()) {
                    analyticsTracker.sendEvent("adjust_id", extra = adid)
                    return
                }
            }
            delay(delay)
        }
    }

    private inline fun <reified T> String.fromJson(): T = Gson().fromJson(this, T::class.java)

    /**
     * Parses exactly like fromJson and throws on malformed JSON, which is why send wraps it in
     * try; only the declared return type is nullable.
     */
    private inline fun <reified T> String.fromJsonOrNull(): T? = Gson().fromJson(this, T::class.java)

    /**
     * Serializes the AttributionDataModel that saveAttributionData stores.
     */
    private fun Any.toJson(): String = Gson().toJson(this)
}
