package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector

object BannerReportingCollector : FlowCollector<BannerEvent> {
    override suspend fun emit(value: BannerEvent) {
        // A statement when: BannerEvent values matching no branch are ignored without error.
        when (value) {
            is BannerLoadedEvent -> {
                // Built with the same arguments as the click attributes, so both events share one
                // attribute shape.
                val attr = MaxAds.instance.buildAdJson(
                    value.ad, value.info, null,
                    value.placement, value.details, value.isPostBid, null, null
                )
                // Loaded events use defaultTracker, while clicks below use AdsManager's tracker.
                AnalyticsHelper.sendEvent(
                    tracker = defaultTracker.value,
                    name = "banner_loaded",
                    extra = attr, extra2 = value.floor.value
                )
            }

            is BannerRevenueEvent -> {
                // Revenue is reported through AdsManager rather than sent as an analytics event.
                val json = MaxAds.instance.buildRevenueJson(value.ad)
                AdsManager.instance.callBannerRevenuePaidCallback(json)
            }

            is BannerImpressionEvent -> {
                MaxAds.instance.trackBannerImpression(
                    value.ad, value.adUnit, value.info, value.placement,
                    value.details, value.isPostBid, value.extra, value.meta
                )
                BannerDisplayedLambda(value.ad.adUnitId, "[AdsManager][bannerDisplayed]")()
            }

            is BannerClickEvent -> {
                val attr = MaxAds.instance.buildAdJson(
                    value.ad, value.info, null,
                    value.placement, value.details, value.isPostBid, null, null
                )
                AnalyticsHelper.sendEvent(
                    tracker = AdsManager.instance.tracker,
                    name = "banner_click",
                    extra = attr, extra2 = value.floor.value
                )
            }

            is Page -> {
                AnalyticsHelper.sendEvent(
                    tracker = defaultTracker.value,
                    name = "banner_compare",
                    adunits = value.adUnits,
                    extra = toJson<MutableSet<Priority?>>(
                        value.priorities, object : TypeToken<MutableSet<Priority?>>() {}.type
                    ),
                    extra2 = toJson<Map<Int, BannerAdConfig>>(
                        value.configs, object : TypeToken<Map<Int, BannerAdConfig>>() {}.type
                    )
                )
            }
        }
    }

    // The tracker's send in the named form these events use; adunits is its first parameter.
    private object AnalyticsHelper {
        fun sendEvent(tracker: AnalyticsTracker, name: String, adunits: Int = 0, extra: String?, extra2: String?) =
            pellevan.saykit.core.AnalyticsHelper.sendEvent(
                tracker, name, false, false, null, null, null, adunits, 0, 0, 0, extra, extra2, null, 0
            )
    }
}

private val defaultTracker get() = ServiceLocator.eventTracker

private fun <T> toJson(value: Any?, type: Type): String = JsonUtils.getGson().toJson(value, type)

// A banner's revenue in a comparison, and the web revenues by their position (0 bidding, 1 base).
private typealias Priority = Double
private typealias BannerAdConfig = Double

// The names these events are read under: info is the floor the banner loaded with, placement its
// floor index, details its floor coefficient, isPostBid whether its loader held one already, and
// floor its type.
private val BannerLoadedEvent.info get() = bidFloor
private val BannerLoadedEvent.placement get() = floorIndex
private val BannerLoadedEvent.details get() = floorCoefficient
private val BannerLoadedEvent.isPostBid get() = preLoaded
private val BannerLoadedEvent.floor get() = type
private val BannerClickEvent.info get() = bidFloor
private val BannerClickEvent.placement get() = floorIndex
private val BannerClickEvent.details get() = floorCoefficient
private val BannerClickEvent.isPostBid: Boolean? get() = null
private val BannerClickEvent.floor get() = type

// An impression: adUnit is its refresh time, info its type, placement the last revenues, then the
// floor, floor index, floor coefficient and extra-load flag.
private val BannerImpressionEvent.adUnit get() = refreshTimeout
private val BannerImpressionEvent.info get() = type
private val BannerImpressionEvent.placement get() = revenues
private val BannerImpressionEvent.details get() = floor
private val BannerImpressionEvent.isPostBid get() = floorIndex
private val BannerImpressionEvent.extra get() = floorCoefficient
private val BannerImpressionEvent.meta get() = extraLoad

// A comparison: adUnits is 1 when a native banner was chosen, priorities the native revenues and
// configs the web ones; -1 for a missing type.
@Suppress("UNCHECKED_CAST")
private val Page.adUnits get() = total
@Suppress("UNCHECKED_CAST")
private val Page.priorities get() = items as List<Priority?>
@Suppress("UNCHECKED_CAST")
private val Page.configs get() = (keys as List<BannerAdConfig>).withIndex().associate { it.index to it.value }
