package pellevan.saykit.core

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

internal class AdBannerWebLoader(components: RootComponents) : AppLovinAdLoader,
    AdBannerWebLoaderDependencies by components {
    private lateinit var sdk: AppLovinSdk
    private lateinit var adUnitId: String
    private lateinit var bannerType: AdType
    private lateinit var adFormat: MaxAdFormat
    private var initialized: Boolean = false

    private val noFill: NoFillTracker get() = ServiceLocator.bannerNoFillTracker.value

    override suspend fun initIfNeeded(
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
        // load() needs the lateinit fields, which initIfNeeded sets.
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

        val streamFlow = MutableSharedFlow<NativeAdEvent>()
        // The collector attaches the view's listeners on the main thread, queued there before the
        // load that first() asks for, so adView events reach streamFlow; on success its job goes
        // to the banner, else it is cancelled.
        val collectorJob = scope.launch(Dispatchers.Main.immediate, CoroutineStart.UNDISPATCHED) {
            BannerEventCollector(this@AdBannerWebLoader, adView, streamFlow)()
        }

        // The load is asked for once first() listens; the first load outcome is taken as either
        // an error or a loaded ad.
        val result = streamFlow
            .onSubscription { adView.loadAd() }
            .filterIsInstance<MaxAdEvent>()
            .first()
        return when(result) {
            is LoadedMaxAd -> {
                noFill.onWebLoaded()
                // Click and revenue flows are made from the same stream that delivered the loaded
                // ad.
                val clicks = streamFlow.filterIsInstance<ClickedMaxAd>().map { it.maxAd }
                val revenues = streamFlow.filterIsInstance<ImpressionMaxAd>().map { it.maxAd }
                AdBanner.LoadResult.BannerSuccess(
                    NativeBannerAd(
                        result.maxAd,
                        flow { emitAll(clicks) },
                        flow { emitAll(revenues) },
                        bannerType,
                        adView,
                        null,
                        null
                    ).also { it.job = collectorJob }
                )
            }
            else -> {
                // Both outcomes are reported to noFill, the error here and the load above.
                noFill.onWebError()
                collectorJob.cancel()
                AdBanner.LoadResult.BannerError((result as MaxErrorWrapper).error)
            }
        }
    }
}
