package pellevan.saykit.core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEvent
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import okhttp3.HttpUrl
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank

internal object AttributionManager {
    private val logger get() = ServiceRegistry.logger
    private val adjustTracker get() = ServiceRegistry.adjustTracker
    private val analyticsTracker get() = ServiceRegistry.analyticsTracker
    private val crashReporter get() = ServiceRegistry.crashReporter
    private val ioScope get() = ServiceRegistry.coroutineDispatchers.ioDispatcher
    private val mainScope get() = ServiceRegistry.coroutineDispatchers.mainDispatcher
    private val backgroundScope get() = ServiceRegistry.coroutineDispatchers.backgroundContext
    private val httpClient get() = ServiceRegistry.httpClient
    private const val FirstStartKey = "SAYKIT_ATTRIBUTION_FIRST_START"
    private const val RequestCountKey = "SAYKIT_ATTRIBUTION_REQUEST_COUNT"
    private var retryCount: Int = 0
    private var attributionDone: Boolean = false
    private var attributionNetwork: String = ""

    /**
     * Increments and saves the request counter before posting, so failed or unparsed requests
     * still count. For example, a stored 2 is sent as 3.
     */
    private suspend fun send(attribution: AdjustAttribution) {
        val requestCount = SharedPrefsCache.instance.getInt(RequestCountKey) + 1
        SharedPrefsCache.instance.putInt(RequestCountKey, requestCount)
        val url = ServiceRegistry.attributionUrlBuilder.buildUrl()
        val payload = ServiceRegistry.reloadRunner.run(attribution, requestCount)
        val response = postJsonToNetwork(5.seconds, payload, url)
        // A failed post or unparsable reply leaves retryCount and attributionDone untouched, so
        // waitForAttribution keeps polling.
        if (response == null) return
        val attributionResponse: AttributionResponse = try {
            DebugLog.log("Attribution: $response")
            response.fromJsonOrNull<AttributionResponse>()
        } catch (t: Throwable) {
            DebugLog.log("Attribution: error: ${t.message}")
            null
        } ?: return
        retryCount = attributionResponse.retry
        // A retry value of zero or less ends the wait. A positive value is used by
        // waitForAttribution as a delay in seconds.
        if (retryCount <= 0) attributionDone = true
        // A config reload ends the wait even when retry is positive.
        if (attributionResponse.reloadConfig == 1) {
            attributionDone = true
            DebugLog.log("Attribution: Reload Config")
            ServiceRegistry.componentsHolder.start()
        } else if (attributionResponse.success == 0) {
            DebugLog.log("Attribution: Error: ${attributionResponse.error}")
        }
    }

    fun attributionSourceOrNull(): AdjustTracker? {
        return adjustTracker
    }

    suspend fun onAttributionChanged(attribution: AdjustAttribution) {
        DebugLog.logger.debug("SayKit: adjustAttributionChangedDelegate.")
        val sdkConfig = ServiceRegistry.sdkConfigHolder.config
        if (sdkConfig.enableSmartInterstitials) {
            val payload = ServiceRegistry.reloadRunner.buildPayload(attribution)
            AnalyticsHelper.sendEvent(
                analyticsTracker, "sk_adjust_attribution",
                parameters = payload,
            )

            val network = attribution.network.orEmpty
            val fbInstallReferrer = attribution.fbInstallReferrer.trimOrNullIfBlank

            when (ServiceRegistry.analyticsState.isTrackingEnabled) {
                false -> {
                    // Spaces are stripped and case is lowered, so "Untrusted Devices" matches.
                    // Organic users count only when there is no non-blank Facebook install
                    // referrer.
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

                        AnalyticsHelper.sendEvent(
                            analyticsTracker, "sk_smart_user",
                            parameters = parameters,
                        )

                        // The flag is set and the flow emits under one lock, so a reader holding
                        // the lock never sees the flag without the emission.
                        synchronized(StorageState.lock) {
                            StorageState.isSmartUser = true
                            StorageState.changes.tryEmit(Unit)
                        }
                    }
                }

                true -> Unit
            }
        }

        // Without the config-update flag, one attribution callback is enough to end
        // waitForAttribution.
        if (sdkConfig.attributionConfigUpdate) {
            send(attribution)
        } else {
            attributionDone = true
        }
    }

    /**
     * Loops until attributionDone is set. A null attribution polls again after 1 second. With
     * retryCount 3, it waits 3 seconds, resets the count to 0, then fetches.
     */
    private suspend fun waitForAttribution() {
        while (true) {
            if (attributionDone) break
            DebugLog.log("SayKit: WaitingForAdjustAttribution.")
            if (retryCount > 0) {
                DebugLog.log("SayKit: WaitingForAdjustAttribution. Skip because of adjustAttributionRetryCount = $retryCount")
                delay(retryCount.seconds)
                retryCount = 0
            }
            val attribution = adjustTracker.fetchAttribution()
            if (attribution != null) {
                onAttributionChanged(attribution)
                DebugLog.log("SayKit: WaitingForAdjustAttribution. Done!")
            }
            delay(1.seconds)
        }
    }

    suspend fun runAttribution() {
        DebugLog.log("SayKit: AttributionManager RunAttribution")
        val jsonAttribution: String? = readFile("saykit_attribution_settings.json")
        if (jsonAttribution == null) {
            AnalyticsHelper.sendEvent(
                analyticsTracker, "attribution_error",
                parameters = "[AttributionManager][RunAttribution] json=null",
            )
            return
        } else {
            val attributionSettings: AttributionSettings? = try {
                jsonAttribution.fromJson<AttributionSettings>()
            } catch (t: Throwable) {
                logger.exception("[AttributionManager][deserializeData]", t)
                AnalyticsHelper.sendEvent(
                    analyticsTracker, "sk_exception",
                    parameters = "[AttributionManager][deserializeData]",
                    extra = t.message,
                )
                crashReporter.crashlytics.recordException(t)
                null
            }
            if (attributionSettings == null) {
                AnalyticsHelper.sendEvent(
                    analyticsTracker, "attribution_error",
                    parameters = "[AttributionManager][RunAttribution] data=null",
                )
                return
            } else {
                attributionNetwork = attributionSettings.attribution
                if (attributionNetwork != "adjust") {
                    DebugLog.log("SayKit: Attribution is not selected. Name: $attributionNetwork")
                    AnalyticsEvents.sendEvent(
                        "attribution_error",
                        parameters = "Attribution is not selected. Name: $attributionNetwork"
                    )
                } else {
                    adjustTracker.initTracking(attributionSettings.attributionToken)
                    // Missing or unreadable stored data is rewritten. If no attribution is
                    // available yet, nothing is saved and the next run tries again.
                    if (loadDataModel() == null) {
                        saveAttributionData()
                    }

                    val sdkConfig = ServiceRegistry.sdkConfigHolder.config
                    // Starts the init task at most once per install, because FirstStartKey is
                    // stored as 1 before launching. It runs only at analytic level 0.
                    if ((sdkConfig.attributionConfigUpdate || sdkConfig.enableSmartInterstitials) &&
                        ServiceRegistry.analyticsState.analyticLevel == 0 &&
                        SharedPrefsCache.instance.getInt(FirstStartKey) == 0
                    ) {
                        SharedPrefsCache.instance.putInt(FirstStartKey, 1)
                        ioScope.launch(block = InitTask())
                        DebugLog.log("SayKit: Attribution: Delegate set up.")
                    }
                    AnalyticsEvents.sendEvent("attribution", parameters = "adjust")
                    DebugLog.log("SayKit: AttributionManager adjust selected.")

                    mainScope.launch(block = CollectStateTask())
                }
            }
        }

        // Runs for any attribution name, but not when the settings file is missing or fails to
        // parse.
        backgroundScope.launch(block = AttributionBackgroundTask())
        // все остальное в фоне
    }

    private suspend fun saveAttributionData() {
        val attribution = adjustTracker.fetchAttribution() ?: return
        val dataModel2 = AttributionData(
            network = attribution.network ?: "",
            campaign = attribution.campaign ?: "",
            adgroup = attribution.adgroup ?: "",
            creative = attribution.creative ?: "",
            clickLabel = attribution.clickLabel ?: "",
            trackerToken = attribution.trackerToken ?: "",
            trackerName = attribution.trackerName ?: "",
            fbInstallReferrer = attribution.fbInstallReferrer ?: "",
        )
        var data: String = dataModel2.toJson()
        ServiceRegistry.analyticsState.attributionDataPref.value = data
    }

    fun loadDataModel(): AttributionData? {
        val data = ServiceRegistry.analyticsState.attributionDataPref.value ?: return null
        return try {
            return data.fromJson<AttributionData>()
        } catch (t: Throwable) {
            logger.exception("[AttributionManager][deserializeDataModel]", t)
            AnalyticsHelper.sendEvent(
                analyticsTracker, "sk_exception",
                parameters = "[AttributionManager][deserializeDataModel]",
                extra = t.message,
            )
            crashReporter.crashlytics.recordException(t)
            null
        }

    }

    private suspend fun readFile(fileName: String): String? {
        return try {
            ServiceRegistry.assetReader.readAsset(fileName)
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            logger.exception("[AttributionManager][readFile]", t)
            AnalyticsHelper.sendEvent(
                analyticsTracker, "sk_exception",
                parameters = "[AttributionManager][readFile]",
                extra = t.message,
            )
            crashReporter.crashlytics.recordException(t)
            null
        }
    }

    /**
     * Returns null on any failure. Only NetworkError is also sent to the crash reporter.
     */
    fun postJsonToNetwork(timeout: Duration, json: String, url: HttpUrl): String? {
        val tag = "[AttributionManager][postJsonToNetwork] url=${url}"
        logger.debug(tag)

        return runCatching {
            httpClient.post(timeout, json, url).read()
        }.onFailure { t ->
            logger.exception(tag, t)
            AnalyticsHelper.sendEvent(
                analyticsTracker, "sk_exception",
                parameters = tag,
                extra = t.message,
            )
            if (t is NetworkError) {
                crashReporter.recordException(t)
            }
        }.getOrNull()
    }

    fun trackRevenue(revenue: Float, eventToken: String, currency: String, orderId: String) {
        // attributionNetwork is empty until runAttribution reads the settings, so revenue tracked
        // earlier is dropped.
        if (attributionNetwork != "adjust") return

        val e = AdjustEvent(eventToken).apply {
            setOrderId(orderId)
            // The Float revenue is widened to Double because the event takes a Double.
            setRevenue(revenue.toDouble(), currency)
        }
        Adjust.trackEvent(e)
    }

    /**
     * Checks up to maxCount times, and not at all when maxCount is zero or less. An empty adid
     * counts as missing. Worst case is maxCount times delay, because the delay also follows the
     * last check.
     */
    suspend fun waitForAdid(maxCount: Int, delay: Duration) {
        for (iteration in 0 until maxCount) {
            adjustTracker.adid()?.let { adid ->
                if (adid.isNotEmpty()) {
                    AnalyticsEvents.sendEvent("adjust_id", parameters = adid)
                    return
                }
            }
            delay(delay)
        }
    }
}
