package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.FlowCollector

object BannerEventCollector2 : FlowCollector<AdSource> {
    override suspend fun emit(value: AdSource) {
        // A statement when: AdSource values matching no branch are ignored without error.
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
                AdsManager.instance.reportRevenue(json)
            }

            is BannerImpressionEvent -> {
                MaxAds.instance.trackBannerImpression(
                    value.ad, value.adUnit, value.info, value.placement,
                    value.details, value.isPostBid, value.extra, value.meta
                )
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
}
