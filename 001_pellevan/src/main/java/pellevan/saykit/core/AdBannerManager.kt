/*
 * Runs one banner slot fed by two loaders, a native one and a web one, and picks how long the
 * shown ad stays up from the revenues of the ads waiting beside it. initIfNeeded sets up both
 * loaders and starts their first loads once. runRenderLoop hands this manager to a
 * FloorStateCollector. renderBanner moves the ad view into a reused container at the bottom of an
 * activity, or detaches it when there is no activity. Click, revenue and comparison events go out
 * through events, and visibleState gates refresh timing through runTimer and collectVisible.
 */
package pellevan.saykit.core

import android.app.Activity
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.math.max
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

internal class AdBannerManager(
    root: RootComponents,
) : BannerPresenter, AdBannerManagerDependencies by root {
    /**
     * Set on the first initIfNeeded call that has a non-null sdk, before any step runs, so later
     * calls return early even if a step failed inside runScoped.
     */
    private var initialized = false

    /**
     * Created on the first show and then reused, so the same container moves from one activity's
     * content view to the next.
     */
    private var bannerLayout: FrameLayout? = null

    /**
     * A SharedFlow with no replay and no buffer: emit drops the event when nothing collects, and
     * otherwise suspends until every collector has taken it.
     */
    val events: MutableSharedFlow<BannerEvent> = MutableSharedFlow()
    /**
     * Starts false; runTimer and collectVisible suspend on its changes.
     */
    val visibleState = MutableStateFlow(false)

    /**
     * Revenues of the last 10 banners shown, oldest first.
     */
    internal val revenues = mutableListOf<Float>()

    /**
     * Casts the delegated controller on every access, so a controller of another type throws
     * ClassCastException here.
     */
    internal val nativeLoader: AdBannerLoadController get() = nativeLoadController as AdBannerLoadController
    internal val webLoader: AdBannerLoadController get() = bannerLoadController as AdBannerLoadController

    /**
     * Set when the render loop starts, so a second start does nothing.
     */
    internal var renderStarted = false

    internal val pendingAds = mutableListOf<AdHandle>()

    /**
     * Reads seconds from the config and raises anything below TimeoutConfig.timeout seconds up to
     * it, with a warning log and an sk_warning event; if that minimum were 10, a configured 5
     * would give 10 s. The next two methods clamp their settings the same way.
     */
    private fun getNativeMaxRefreshTimeout(adsSettings: AdConfig): Duration {
        var timeout = adsSettings.native_refresh_timeout.toDuration(DurationUnit.SECONDS)
        if (timeout < TimeoutConfig.timeout.seconds) {
            val message = "[AdBannerManager][getNativeMaxRefreshTimeout] timeout=$timeout"
            logger.warning(message)
            analyticsTracker.sendEvent("sk_warning", extra = message)
            timeout = TimeoutConfig.timeout.seconds
        }
        return timeout
    }

    private fun getNativeMinRefreshTimeout(adsSettings: AdConfig): Duration {
        var timeout = adsSettings.native_refresh_min_timeout.toDuration(DurationUnit.SECONDS)
        if (timeout < TimeoutConfig.timeout.seconds) {
            val message = "[AdBannerManager][getNativeMinRefreshTimeout] timeout=$timeout"
            logger.warning(message)
            analyticsTracker.sendEvent("sk_warning", extra = message)
            timeout = TimeoutConfig.timeout.seconds
        }
        return timeout
    }

    private fun getBannerRefreshTimeout(adsSettings: AdConfig): Duration {
        var timeout = adsSettings.banner_refresh_timeout.toDuration(DurationUnit.SECONDS)
        if (timeout < TimeoutConfig.timeout.seconds) {
            val message = "[AdBannerManager][getWebRefreshTimeout] timeout=$timeout"
            logger.warning(message)
            analyticsTracker.sendEvent("sk_warning", extra = message)
            timeout = TimeoutConfig.timeout.seconds
        }
        return timeout
    }

    /**
     * Any failure to parse the configured background colour, including a malformed string, falls
     * back to white.
     */
    private fun createLayout(): FrameLayout {
        return FrameLayout(context).apply {
            val bgColor =
                try {
                    Color.parseColor(remoteConfig.config.ads_settings.banner_bg_color)
                } catch (t: Throwable) {
                    Color.WHITE
                }
            setBackgroundColor(bgColor)
            // swallow clicks on the banner background
            setOnClickListener {}
        }
    }

    /**
     * A failure is logged, sent as sk_exception and recorded in Crashlytics, not rethrown, so a
     * render can still go on.
     */
    private fun FrameLayout.removeAllViewsSafe() {
        try {
            removeAllViews()
        } catch (t: Throwable) {
            logger.exception("[AdBannerManager][removeAllViewsFrom]", t)
            analyticsTracker.sendEvent("sk_exception", extra = "[AdBannerManager][removeAllViewsFrom]", extra2 = t.message)
            crashReporter.crashlytics.recordException(t)
        }
    }

    /**
     * Does nothing when the view has no ViewGroup parent, as for a view that is already detached.
     */
    private fun View.removeFromParentSafe() {
        val parent = parent as? ViewGroup
        parent ?: return
        try {
            parent.removeView(this)
        } catch (t: Throwable) {
            logger.exception("[AdBannerManager][removeFromParent]", t)
            analyticsTracker.sendEvent("sk_exception", extra = "[AdBannerManager][removeFromParent]", extra2 = t.message)
            crashReporter.crashlytics.recordException(t)
        }
    }

    /**
     * The coefficient read from adStateProvider under its lock wins; the config value is used only
     * when it is above zero. With config 0.8 and no provider value this gives 0.8; with config 0
     * and no provider value it gives null.
     */
    internal fun getFloorCoefficient(): Float? {
        val adsSettings = remoteConfig.config.ads_settings
        val configFloor = adsSettings.banner_floor_coef.takeIf { it > 0f }
        val collectorFloor =
            synchronized(adStateProvider.lock) {
                adStateProvider.bannerFloorCoefficient
            }
        return collectorFloor ?: configFloor
    }

    /**
     * Looks only at the first BannerBase and first NativeBase handles, so bidding entries play no
     * part. With banner 0.002 and native 0.003, floor type 1 gives 0.003f, type 2 gives 0.002f,
     * and any other type gives null.
     */
    internal fun calculateFloorPrice(pendingAds: List<AdHandle>): Float? {
        if (pendingAds.size <= 1) {
            return null
        }
        val floorType = remoteConfig.config.ads_settings.banner_floor_type
        val revenueBanner = pendingAds.firstOrNull { it.type == AdType.BannerBase }?.ad?.revenue
        val revenueNative = pendingAds.firstOrNull { it.type == AdType.NativeBase }?.ad?.revenue
        if (revenueBanner == null || revenueNative == null) {
            return null
        }

        val selected =
            when (floorType) {
                // higher of the two base revenues
                1 -> if (revenueBanner > revenueNative) revenueBanner else revenueNative
                // lower of the two base revenues
                2 -> if (revenueBanner > revenueNative) revenueNative else revenueBanner
                else -> null
            }
        return selected?.toFloat()
    }

    /**
     * Takes the best revenue of each kind among the pending ads, counting both banner types as
     * banners. ad!! requires every native or banner handle in the list to hold a loaded ad. An
     * empty list, or one with neither kind, throws IllegalStateException.
     */
    internal fun selectRefreshTimeout(pendingAds: List<AdHandle>, adHandle: AdHandle): Duration {
        val adsSettings = remoteConfig.config.ads_settings
        // A negative native_max_cost is treated as 0, which turns off the margin check below.
        val nativePercentThreshold = max(adsSettings.native_max_cost, 0)

        val nativeMaxRefreshTimeout = getNativeMaxRefreshTimeout(adsSettings)
        val nativeMinRefreshTimeout = getNativeMinRefreshTimeout(adsSettings)
        val bannerRefreshTimeout = getBannerRefreshTimeout(adsSettings)
        var timeout: Duration

        var bannerRevenue = .0
        var bannerExist = false
        var nativeRevenue = .0
        var nativeExist = false

        pendingAds.forEach { ad ->
            if (ad.type.isNative) {
                nativeExist = true
                nativeRevenue = max(nativeRevenue, ad.ad!!.revenue)
            } else if (ad.type == AdType.BannerBase || ad.type == AdType.BannerBidding) {
                bannerExist = true
                bannerRevenue = max(bannerRevenue, ad.ad!!.revenue)
            }
        }

        if (nativeExist && bannerExist) {
            // Example with native_max_cost 20 and best banner revenue 1.0: a native handle with
            // best native revenue 1.1 fails 1.1 > 1.2 and gets the min timeout, while 1.3 gets the
            // max.
            timeout = if (adHandle.type.isNative) {
                // with a margin set, native drops to the min timeout unless it out-earns banners by that margin
                if (nativePercentThreshold > 0
                    && !(nativeRevenue > (nativePercentThreshold / 100.0 + 1) * bannerRevenue)
                ) {
                    nativeMinRefreshTimeout
                } else {
                    nativeMaxRefreshTimeout
                }
            } else {
                bannerRefreshTimeout
            }
        } else if (nativeExist) {
            timeout = nativeMaxRefreshTimeout
        } else if (bannerExist) {
            timeout = bannerRefreshTimeout
        } else {
            error("Unexpected state: no banners available")
        }

        return timeout
    }

    /**
     * Sends nothing for fewer than two pending ads. Each list is ordered bidding then base, with
     * -1.0 for a missing type, and the first argument is 1 when adHandle is native and 0
     * otherwise.
     */
    internal suspend fun emitRevenueComparison(pendingAds: List<AdHandle>, adHandle: AdHandle) {
        if (pendingAds.size <= 1) {
            return
        }
        val nativeRevenues = listOf(
            pendingAds.firstOrNull { it.type == AdType.NativeBidding }?.ad?.revenue ?: -1.0,
            pendingAds.firstOrNull { it.type == AdType.NativeBase }?.ad?.revenue ?: -1.0,
        )
        val bannerRevenues = listOf(
            pendingAds.firstOrNull { it.type == AdType.BannerBidding }?.ad?.revenue ?: -1.0,
            pendingAds.firstOrNull { it.type == AdType.BannerBase }?.ad?.revenue ?: -1.0,
        )
        events.emit(BannerRevenueComparisonEvent(if (adHandle.type.isNative) 1 else 0, nativeRevenues, bannerRevenues))
    }

    suspend fun initIfNeeded(
        maxAdFormat: MaxAdFormat,
        sdk: AppLovinSdk?,
        adIdLeaderAmazon: String,
        adIdNormalAmazon: String,
        maxNativeAdIds: List<String>,
        maxWebAdIds: List<String>
    ) {
        logger.debug("[AdBannerManager][initIfNeeded] amazonLeaderAdId=$adIdLeaderAmazon, amazonNormalAdId=$adIdNormalAmazon, maxNativeAdIds=$maxNativeAdIds, maxWebAdIds=$maxWebAdIds")

        // A null sdk returns before initialized is set, so a later call with an sdk can still run
        // the setup.
        sdk ?: return
        if (initialized) return

        initialized = true

        val amazonAdId = if (maxAdFormat == MaxAdFormat.LEADER) adIdLeaderAmazon else adIdNormalAmazon
        // each step completes before the next one starts
        runScoped {
            initWebLoader(
                sdk = sdk,
                adFormat = maxAdFormat,
                adIds = maxWebAdIds,
                pricePointId = amazonAdId
            )
        }
        runScoped {
            initNativeLoader(
                sdk = sdk,
                adFormat = maxAdFormat,
                adIds = maxNativeAdIds
            )
        }

        // The loads start only after both loaders have been set up, web first, then native.
        runScoped { startWebLoad() }
        runScoped { startNativeLoad() }

        runScoped { clearBannerState(maxAdFormat) }
    }

    /**
     * Runs one init step; a failing step is logged and reported, and the next one still runs.
     */
    private suspend fun runScoped(step: suspend () -> Unit) {
        try {
            step()
        } catch (t: Throwable) {
            logger.exception("[AdBannerManager][initIfNeeded]", t)
            analyticsTracker.sendEvent("sk_exception", extra = "[AdBannerManager][initIfNeeded]", extra2 = t.message)
            crashReporter.crashlytics.recordException(t)
        }
    }

    /**
     * The web banners take the Amazon price point.
     */
    private suspend fun initWebLoader(sdk: AppLovinSdk, adFormat: MaxAdFormat, adIds: List<String>, pricePointId: String) {
        // A blank price point id is passed as null.
        webLoader.initIfNeeded(sdk, adFormat, adIds, pricePointId.takeIf { it.isNotBlank() })
    }

    private suspend fun initNativeLoader(sdk: AppLovinSdk, adFormat: MaxAdFormat, adIds: List<String>) {
        // The native loader never gets a price point.
        nativeLoader.initIfNeeded(sdk, adFormat, adIds, null)
    }

    /**
     * Starts the first web load with the floor coefficient the config or live updates give.
     */
    private fun startWebLoad() {
        // The floor coefficient is read once here and may be null.
        webLoader.loadIfNeeded(null, getFloorCoefficient())
    }

    private fun startNativeLoad() {
        nativeLoader.loadIfNeeded(null, getFloorCoefficient())
    }

    /**
     * The banner starts hidden (visibleState's initial value); a showBanner that came before this
     * init stays in force, so the visibility is left as it is.
     */
    private fun clearBannerState(maxAdFormat: MaxAdFormat) {
        // Only logs; visibleState is not touched.
        logger.debug("[AdBannerManager][clearBannerState] format=$maxAdFormat")
    }

    /**
     * Waits until the native loader has finished its current load.
     */
    internal suspend fun awaitNativeIdle() = nativeLoader.awaitIdle()

    /**
     * Waits until the web loader has finished its current load.
     */
    internal suspend fun awaitWebIdle() = webLoader.awaitIdle()

    /**
     * Reports each click of the banner.
     */
    internal suspend fun forwardClicks(adHandle: AdHandle) {
        (adHandle.clicks as Flow<MaxAd>).collect {
            // Each click is tagged with the handle's type and floor values, so the click stays
            // tied to the floor that loaded this ad.
            events.emit(BannerClickEvent(it, adHandle.type, adHandle.floor, adHandle.floorIndex, adHandle.floorCoefficient))
        }
    }

    /**
     * Reports each revenue the banner pays.
     */
    internal suspend fun forwardRevenues(adHandle: AdHandle) {
        (adHandle.revenues as Flow<MaxAd>).collect {
            events.emit(BannerRevenueEvent(it))
        }
    }

    /**
     * Runs once the banner has been replaced: gives its last events a moment, then stops
     * forwarding them and destroys it.
     */
    internal suspend fun monitor(forwardClicksJob: Job, forwardRevenuesJob: Job, adHandle: AdHandle) {
        // The forwarding jobs are cancelled before destroy, so nothing is collected from an ad
        // once it is destroyed.
        delay(1.seconds)
        forwardClicksJob.cancel()
        forwardRevenuesJob.cancel()
        adHandle.destroy()
    }

    /**
     * Ends when the refresh time has passed and the banner is visible, so no banner is refreshed
     * while hidden.
     */
    internal suspend fun runTimer(refreshTimeout: Duration) {
        // The delay counts down even while the banner is hidden. With a 30 s timeout, hidden at 20
        // s and shown again at 45 s, this returns at 45 s.
        delay(refreshTimeout)
        visibleState.first { it }
    }

    /**
     * Ends when the banner has been hidden and shown again, so each show gets a fresh banner.
     */
    internal suspend fun collectVisible() {
        // If the banner is already hidden, the first wait returns at once and only the next show
        // ends the call.
        visibleState.first { !it }
        visibleState.first { it }
    }

    /**
     * Runs the render loop; a second call while it runs returns at once.
     */
    internal suspend fun runRenderLoop(maxAdFormat: MaxAdFormat) {
        // Nothing in this class resets the flag, so after run returns the loop cannot be started
        // again.
        if (renderStarted) return
        renderStarted = true
        FloorStateCollector(this, maxAdFormat).run()
    }

    internal fun renderBanner(
        maxAdFormat: MaxAdFormat,
        view: View,
        targetActivity: Activity?,
    ) {
        // A null activity means hide: the container is emptied and detached, and the ad view goes
        // with it.
        if (targetActivity == null) {
            logger.debug("[AdBannerManager][render][hide]")
            bannerLayout?.let {
                it.removeAllViewsSafe()
                it.removeFromParentSafe()
            }
            return
        }

        logger.debug("[AdBannerManager][render][show]")

        val banner = bannerLayout ?: createLayout().also { bannerLayout = it }
        banner.removeAllViewsSafe()
        banner.removeFromParentSafe()

        // A View can have only one parent, and addView throws if the view is still attached
        // elsewhere.
        view.removeFromParentSafe()

        // dp to px
        val height = ServiceLocator.systemInfo.value.calculateScreen().dpi * maxAdFormat.size.height / DisplayMetrics.DENSITY_DEFAULT

        // The dp-to-px height above uses integer math: a 50 dp format at 480 dpi gives 480*50/160
        // = 150 px, centred across the full width.
        banner.addView(
            view,
            FrameLayout.LayoutParams(
                MATCH_PARENT,
                height,
                Gravity.CENTER
            )
        )

        // If the activity has no content view, the filled container stays detached.
        val content: ViewGroup? = targetActivity.findViewById(android.R.id.content)
        content?.addView(
            banner,
            FrameLayout.LayoutParams(
                MATCH_PARENT,
                BannerSizes.getBackgroundBannerSize(),
                Gravity.BOTTOM
            )
        )
    }
}
