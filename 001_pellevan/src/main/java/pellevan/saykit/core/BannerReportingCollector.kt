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
                    value.ad, value.bidFloor, null,
                    value.floorIndex, value.floorCoefficient, value.preLoaded, null, null
                )
                // Loaded events read the tracker from ServiceLocator, while clicks below use
                // AdsManager.analytics().
                AnalyticsHelper.sendEvent(
                    tracker = ServiceLocator.eventTracker.value,
                    name = "banner_loaded",
                    extra = attr, extra2 = value.type.value
                )
            }

            is BannerRevenueEvent -> {
                // Revenue is reported through AdsManager rather than sent as an analytics event.
                val json = MaxAds.instance.buildRevenueJson(value.ad)
                AdsManager.callBannerRevenuePaidCallback(json)
            }

            is BannerImpressionEvent -> {
                MaxAds.instance.trackBannerImpression(
                    value.ad, value.refreshTimeout, value.type, value.revenues,
                    value.floor, value.floorIndex, value.floorCoefficient, value.extraLoad
                )
                BannerDisplayedLambda(value.ad.adUnitId, "[AdsManager][bannerDisplayed]")()
            }

            is BannerClickEvent -> {
                val attr = MaxAds.instance.buildAdJson(
                    value.ad, value.bidFloor, null,
                    value.floorIndex, value.floorCoefficient, null, null, null
                )
                AnalyticsHelper.sendEvent(
                    tracker = AdsManager.analytics(),
                    name = "banner_click",
                    extra = attr, extra2 = value.type.value
                )
            }

            is BannerRevenueComparisonEvent -> {
                AnalyticsHelper.sendEvent(
                    tracker = ServiceLocator.eventTracker.value,
                    name = "banner_compare",
                    adunits = value.total,
                    extra = toJson<MutableSet<Double?>>(
                        value.items, object : TypeToken<MutableSet<Double?>>() {}.type
                    ),
                    extra2 = toJson<Map<Int, Double>>(
                        value.bannerRevenuesByIndex, object : TypeToken<Map<Int, Double>>() {}.type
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

private fun <T> toJson(value: Any?, type: Type): String = JsonUtils.getGson().toJson(value, type)

// A comparison: total is 1 when a native banner was chosen, items holds the native revenues and
// keys the web ones; -1 stands for a missing type. These are the web revenues keyed by their
// position (0 bidding, 1 base).
@Suppress("UNCHECKED_CAST")
private val BannerRevenueComparisonEvent.bannerRevenuesByIndex get() = (keys as List<Double>).withIndex().associate { it.index to it.value }
