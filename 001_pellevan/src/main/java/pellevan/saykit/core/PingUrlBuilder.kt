/*
 * Builds the HTTPS ping URL for a FetchResult. It combines app, device and play-time values from
 * RootComponents with the ping's own fields as query parameters. Fixed parameters are always
 * added, while optional ones such as edid, timers, network, cpm, floor and the bidding flags
 * appear only when their value is present or true. Times are sent in whole seconds. The file also
 * gives FirstStartTime a timestamp read from shared preferences.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import okhttp3.HttpUrl
import pellevan.shared.util.asString

internal class PingUrlBuilder(
    private val delegate: RootComponents
) : PingUrlBuilderDependencies by delegate {

    fun buildPingUrl(ping: FetchResult): HttpUrl = HttpUrl.Builder()
        .scheme("https")
        .host("live.analytics.example")
        .addPathSegment("live")
        .addPathSegment("ping")
        .apply {
            addQueryParameter("v", 2.asString)
            addQueryParameter("appKey", appKey.appKey)
            addQueryParameter("idfa", (idfaProvider as AdvertisingIdHolder).getAdvertisingId())
            addQueryParameter("idfv", (idfvProvider as DeviceIdProvider).deviceId)
            // timestamp(), defined at the end of this file, turns the stored integer into seconds.
            addQueryParameter("installTs", installTime.timestamp().inWholeSeconds.asString)
            addQueryParameter("kind", ping.kind)
            addQueryParameter("ptime", (playTime as PlayingTimeTracker).playingTime.inWholeSeconds.asString)
            addQueryParameter("saykit", (sdkInfo as SdkVersionProvider).saykitVersionCode.asString)
            addQueryParameter("segment", RemoteConfigManager.config.runtime.segment.asString)
            addQueryParameter("ts", currentDuration.value.inWholeSeconds.asString)
            addQueryParameter("version", appInfo.version.name)
            // client_time is added only when a timezone-qualified value is available.
            currentDateTime.valueWithTimezone?.let {
                addQueryParameter("client_time", it)
            }
            edidProvider.edid?.let {
                addQueryParameter("edid", it)
            }
            ping.timers?.let {
                // The timers are joined with commas, so a list of 3 and 7 is sent as "3,7".
                addQueryParameter("timers", it.joinToString(","))
            }
            ping.type?.let {
                addQueryParameter("type", it)
            }
            ping.adInfo?.network?.let {
                addQueryParameter("network", it)
            }
            ping.adInfo?.cpm?.let {
                addQueryParameter("cpm", it.asString)
            }
            ping.adInfo?.floor?.let {
                addQueryParameter("floor", it.asString)
            }
            ping.adInfo?.floorIndex?.let {
                addQueryParameter("floor_index", it.asString)
            }
            ping.adInfo?.floorExtra?.toJson()?.let {
                addQueryParameter("extra", it)
            }
            ping.cpms?.let {
                addQueryParameter("cpms", it.map { cpm ->
                    val cpmWithPrecision6 = (1000_000F * cpm).toInt() / 1000_000F
                    cpmWithPrecision6
                }.toJson())
            }
            // post_bid is sent as 1 only when isPostBidding is true; false or null leave it out.
            ping.adInfo?.isPostBidding?.takeIf { it }?.let {
                addQueryParameter("post_bid", 1.asString)
            }
            ping.adInfo?.isPreBiddingAd?.takeIf { it }?.let {
                addQueryParameter("pre_bid", 1.asString)
                // fetch_bid_time is nested here, so it is sent only for pre-bidding ads that have
                // a fetch time.
                ping.adInfo.adFetchTime?.let { adFetchTime ->
                    addQueryParameter("fetch_bid_time", adFetchTime.asString)
                }
            }
            ping.replaceReason?.let {
                addQueryParameter("replace_reason", it)
            }
            // reload appears only as 1 and is left out when false.
            if (ping.reload) {
                addQueryParameter("reload", 1.asString)
            }
            ping.adInfo?.globalCount?.let {
                addQueryParameter("lc", it.asString)
            }
            ping.adInfo?.sessionCount?.let {
                addQueryParameter("sc", it.asString)
            }
        }
        .build()

    /**
     * Serializes with the Gson from JsonUtils, so the cpms list is sent as a JSON array string
     * such as "[0.123456]".
     */
    private fun Any.toJson(): String = JsonUtils.getGson().toJson(this)
}

/** The first start since the epoch, kept by AnalyticsState in whole seconds. */
internal fun FirstStartTime.timestamp(): Duration =
    SharedPrefsCache.instance.getInt("SAYKIT_FIRST_START_TIMESTAMP").seconds
