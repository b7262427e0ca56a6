package pellevan.saykit.core

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * The native banner loader: each load renders one native ad into a new MaxNativeAdView, through a
 * loader of its own, so a later load never takes over the events of a banner on screen.
 */
internal class NativeAdListener(@JvmField val services: RootComponents) : AppLovinAdLoader {
    private lateinit var sdk: AppLovinSdk
    private lateinit var adUnitId: String
    private lateinit var bannerType: AdType
    lateinit var loader: MaxNativeAdLoader
    private var initialized = false

    private val noFill: NoFillTracker get() = ServiceLocator.bannerNoFillTracker.value

    override suspend fun initIfNeeded(sdk: AppLovinSdk, adUnitId: String, adType: AdType, adFormat: MaxAdFormat) {
        // Later calls are ignored, so the first sdk, unit id and type stay for this loader's
        // lifetime.
        if (initialized) return
        services.logger.debug("[AdBannerNativeLoader][initIfNeeded] adId=$adUnitId, type=$adType, format=$adFormat")
        this.sdk = sdk
        this.adUnitId = adUnitId
        this.bannerType = adType
        initialized = true
    }

    override suspend fun load(extras: Map<String, String?>?, localExtras: Map<String, Any>?): AdBanner.LoadResult {
        if (!initialized) {
            error("[AdBannerNativeLoader] Loader is not initialized. Call initIfNeeded() first")
        }
        services.logger.debug("[AdBannerNativeLoader][load] type=$bannerType, extras=$extras, localExtras=$localExtras")

        val nativeLoader = MaxNativeAdLoader(adUnitId, sdk, services.context)
        extras?.forEach { nativeLoader.setExtraParameter(it.key, it.value) }
        localExtras?.forEach { nativeLoader.setLocalExtraParameter(it.key, it.value) }
        loader = nativeLoader
        val adView = MaxNativeAdView(services.context)

        val streamFlow = MutableSharedFlow<NativeAdEvent>()
        // The listeners are set on the main thread, queued there before the load is asked for; on
        // success the job goes to the banner, else it is cancelled.
        val collectorJob = services.scope.launch(Dispatchers.Main.immediate, CoroutineStart.UNDISPATCHED) {
            channelFlow { NativeAdProducer(nativeLoader, this@NativeAdListener).produce(this) }
                .onEach { NativeAdEventHandler(this@NativeAdListener)(it) }
                .collect(streamFlow)
        }
        val result = streamFlow
            .onSubscription { NativeAdLoadTask(this@NativeAdListener, adView).run() }
            .filterIsInstance<MaxAdEvent>()
            .first()
        return when (result) {
            is LoadedMaxAd -> {
                noFill.onNativeLoaded()
                val clicks = streamFlow.filterIsInstance<ClickedMaxAd>().map { it.maxAd }
                val revenues = streamFlow.filterIsInstance<ImpressionMaxAd>().map { it.maxAd }
                AdBanner.LoadResult.BannerSuccess(
                    NativeBannerAd(
                        result.maxAd,
                        flow { emitAll(clicks) },
                        flow { emitAll(revenues) },
                        bannerType,
                        adView,
                        this,
                        nativeLoader
                    ).also { it.job = collectorJob }
                )
            }
            else -> {
                noFill.onNativeError()
                collectorJob.cancel()
                AdBanner.LoadResult.BannerError((result as MaxErrorWrapper).error)
            }
        }
    }
}
