package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal object BannerEventCollector2 : FlowCollector<AdSource> {
    override suspend fun emit(value: AdSource) {
        // A statement when: AdSource values matching no branch are ignored without error.
        when (value) {
            is BannerLoadedEvent -> {
                // Built like the click attributes, so both events share one attribute shape.
                val attr = MaxAds.buildAdJson(
                    value.ad, floor = value.floor, floorIndex = value.floorIndex,
                    floorExtra = value.floorCoefficient, extra = value.preLoaded
                )
                AnalyticsHelper.sendEvent(
                    ServiceLocator.eventTracker.value, "banner_loaded", false, false, null, null, null,
                    0, 0, 0, 0, attr, value.type.value, null, 0
                )
            }

            is BannerRevenueEvent -> {
                // Revenue goes to the game's banner revenue callback.
                val json = MaxAds.buildRevenueJson(value.ad)
                AdsManager.callBannerRevenuePaidCallback(json)
            }

            is BannerImpressionEvent -> {
                MaxAds.trackBannerImpression(
                    value.refreshTimeout, value.ad, value.type, value.revenues,
                    value.floor, value.floorIndex, value.floorCoefficient, value.extraLoad
                )
                BannerDisplayedLambda(value.ad.adUnitId, "[AdsManager][bannerDisplayed]")()
            }

            is BannerClickEvent -> {
                val attr = MaxAds.buildAdJson(
                    value.ad, floor = value.floor, floorIndex = value.floorIndex,
                    floorExtra = value.floorCoefficient
                )
                AnalyticsHelper.sendEvent(
                    ServiceLocator.eventTracker.value, "banner_click", false, false, null, null, null,
                    0, 0, 0, 0, attr, value.type.value, null, 0
                )
            }

            is Page -> {
                // total is 1 when a native banner was chosen; items are the native revenues and
                // keys the web ones, -1 for a missing type.
                AnalyticsHelper.sendEvent(
                    ServiceLocator.eventTracker.value, "banner_compare", false, false, null, null, null,
                    value.total, 0, 0, 0, value.items.toString(), value.keys.toString(), null, 0
                )
            }
        }
    }
}
