package pellevan.saykit.core

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

internal class AdBannerWebLoader(components: RootComponents) : AppLovinAdLoader,
    LoaderServices by components {
    private lateinit var sdk: AppLovinSdk
    private lateinit var adUnitId: String
    private lateinit var bannerType: AdType
    private lateinit var adFormat: MaxAdFormat
    private var initialized: Boolean = false

    override suspend fun initIfNeeded2(
        sdk: AppLovinSdk,
        adUnitId: String,
        bannerType: AdType,
        adFormat: MaxAdFormat
    ) {
        // Later calls are ignored, so the first sdk, unit id, type and format stay for this
        // loader's lifetime.
        if (initialized) {
            return
        }

        logger.debug("[AdBannerWebLoader][initIfNeeded] adId=${adUnitId}, type=$bannerType, format=$adFormat")

        this.sdk = sdk
        this.adUnitId = adUnitId
        this.bannerType = bannerType
        this.adFormat = adFormat
        this.initialized = true
    }

    override suspend fun load(
        extras: Map<String, String?>?,
        localExtras: Map<String, Any>?,
    ): AdBanner.LoadResult {
        // load() needs the lateinit fields, which initIfNeeded2 sets.
        if (!initialized) {
            error("[AdBannerWebLoader] Loader is not initialized. Call initIfNeeded() first")
        }

        logger.debug("[AdBannerWebLoader][load] type=${bannerType}, extras=$extras, localExtras=$localExtras")

        val adView = MaxAdView(adUnitId, adFormat, sdk, context)
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        // Auto-refresh is stopped; every load() call builds its own view instead.
        adView.stopAutoRefresh()
        extras?.forEach {
            adView.setExtraParameter(it.key, it.value)
        }
        localExtras?.forEach {
            adView.setLocalExtraParameter(it.key, it.value)
        }

        val streamFlow = MutableSharedFlow<MaxAdEvent>()
        // The collector starts before first() suspends, so adView events reach streamFlow; on
        // success its job goes to BannerImpl.
        val collectorJob = scope.launch {
            streamFlow.collector2(adView)
        }

        // BannerStart is emitted first; the first event upstreamFlow passes through is taken as
        // either an error or a shown ad.
        val result = streamFlow
            .onStart { emit(MaxAdEvent.BannerStart(adView)) }
            .upstreamFlow()
            .first()
        val loadResult = when(result) {
            is MaxAdEvent.MaxErrorWrapper -> {
                // Both outcomes are reported to noFill, the error here and the load below.
                noFill.onWebError()
                AdBanner.LoadResult.BannerError(result.error)
            }
            is MaxAdEvent.ShownMaxAd -> {
                noFill.onWebLoaded()
                // Click and revenue flows are made from the same stream that delivered the shown
                // ad.
                val clicks = streamFlow.clicksFlow2()
                val revenues = streamFlow.revenueFlow2()
                AdBanner.LoadResult.BannerSuccess(
                    BannerImpl(
                        result.maxAd,
                        flow { emitAll(clicks) },
                        flow { emitAll(revenues) },
                        bannerType,
                        adView,
                        this,
                        collectorJob
                    )
                )
            }
        }

        return loadResult
    }
}
