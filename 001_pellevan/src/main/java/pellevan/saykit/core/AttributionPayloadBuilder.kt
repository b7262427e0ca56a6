package pellevan.saykit.core

import com.adjust.sdk.AdjustAttribution
import com.google.gson.JsonObject

/**
 * Builds the attribution server's request body and the attribution event's JSON.
 */
internal class AttributionPayloadBuilder {

    /**
     * The body names the app and device, carries the Adjust id, tracker token and the attribution,
     * and counts the requests made so far.
     */
    suspend fun buildRequestBody(attribution: AdjustAttribution, requestCount: Int): String {
        val extras = JsonObject().apply {
            addProperty("adid", ServiceLocator.adjustTracker.value.adid())
            addProperty("adjust_sdk_version", sdkVersion())
            addProperty("request_count", requestCount)
        }
        return JsonObject().apply {
            addProperty("appkey", ServiceLocator.appConfig.value.appKey)
            addProperty("device_id", ServiceLocator.deviceId.value.deviceId)
            addProperty("idfa", ServiceLocator.advertisingId.value.getAdvertisingId())
            addProperty("trackerToken", attribution.trackerToken)
            add("attribution", attributionJson(attribution))
            add("extras", extras)
        }.toString()
    }

    fun buildPayload(attribution: AdjustAttribution): String = attributionJson(attribution).toString()

    private fun attributionJson(attribution: AdjustAttribution) = JsonObject().apply {
        addProperty("network", attribution.network)
        addProperty("campaign", attribution.campaign)
        addProperty("adgroup", attribution.adgroup)
        addProperty("creative", attribution.creative)
        addProperty("clickLabel", attribution.clickLabel)
        addProperty("trackerToken", attribution.trackerToken)
        addProperty("trackerName", attribution.trackerName)
        addProperty("fbInstallReferrer", attribution.fbInstallReferrer)
    }
}
