/*
 * Keeps the live-update state that ad loading reads: floor and priority lists, coefficients,
 * frequency caps and the post-bidding config, all changed by onEvent under one lock. Unless the
 * runtime config disables it, construction starts observer and start jobs plus two collectors that
 * pass each post-bidding config to the interstitial pool and the rewarded loader. Ad callbacks
 * turn load, impression and purchase notices into LiveUpdatesAdInfo records and hand them to jobs
 * on the shared scope. RequestResult events go to a one-slot flow read by awaitFloorsResult, and
 * floor or post-bid changes are reported as old and new JSON.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import pellevan.shared.common.TimeDiffer
import kotlin.time.Duration.Companion.milliseconds

internal class LiveUpdatesManager(private val dependencies: RootComponents) :
	AdStateProvider,
	LiveUpdatesManagerDependencies by dependencies {

	/**
	 * Read once at construction: only a disable_cv_manager value of exactly 1 turns the manager
	 * off, so 0 or 2 leave it on.
	 */
	val enabled = getServicesHolder().config.runtime.disable_cv_manager != 1
	/**
	 * Replaced as a whole on each ConfigUpdatedEvent; until then it holds the default
	 * AdFrequencyCaps().
	 */
	var currentFrequencyCaps = AdFrequencyCaps()

	/**
	 * Null until the first updatePostBid, and the init collectors filter that null out; setting a
	 * value equal to the current one emits nothing.
	 */
	val postBidState = MutableStateFlow<PostBiddingConfig?>(null)
	/**
	 * No replay and one extra slot with DROP_OLDEST, so tryEmit never fails and a slow subscriber
	 * given two results in a row sees only the second. With no subscriber a result is lost, so
	 * awaitFloorsResult must already be waiting.
	 */
	private val eventFlow = MutableSharedFlow<LiveUpdate>(0, 1, BufferOverflow.DROP_OLDEST)
	/** The event flow as the rewarded loader awaits the next ping's outcome on it. */
	val liveUpdateEvents: MutableSharedFlow<LiveUpdate> get() = eventFlow

	/**
	 * Each floor list stays null until an update brings a non-empty list; updateFloors never
	 * writes null or an empty list over a stored one.
	 */
	var interstitialFloors: List<Float>? = null
	var rewardedFloors: List<Float>? = null
	private var bannerFloors: List<Float>? = null
	var nativeFloors: List<Float>? = null
	private var interstitialPriorities: List<Float>? = null
	private var rewardedPriorities: List<Float>? = null
	private var lastVideoAdInfo: LiveUpdatesAdInfo? = null
	private var lastVideoType: AdFormat? = null
	/**
	 * Whole seconds of the latest load of each format, copied into the next impression of that
	 * format; null before any load.
	 */
	private var interstitialLoadSeconds: Int? = null
	private var rewardedLoadSeconds: Int? = null
	override var bannerFloorCoefficient: Float? = null
	var nativeFloorCoefficient: Float? = null
	/**
	 * Set by InterstitialRewardReplace events and reset to false by onAdClosed for any format.
	 */
	var interstitialRewardReplace: Boolean = false

	/**
	 * Guards the floor, priority, coefficient and interstitialRewardReplace fields; onEvent holds it
	 * for every event.
	 */
	override val lock = Object()

	override val liveReplaceEnabled: Boolean get() = interstitialRewardReplace
	override val frequencyCaps: AdFrequencyCaps get() = currentFrequencyCaps

	init {
		getLogger().debug("[LiveUpdates][Manager] enabled=$enabled")
		if (enabled) {
			getScope().launch { ObserveJob(this@LiveUpdatesManager).invoke() }
			getScope().launch { StartJob(this@LiveUpdatesManager).invoke() }
			// The post-bid parameters of each answer reach the interstitial and rewarded loaders.
			getScope().launch { postBidState.filterNotNull().collect(PostBiddingConfigCollector(ServiceLocator.interstitialPool.value)) }
			getScope().launch { postBidState.filterNotNull().collect(ResponseCollector(ServiceLocator.rewardedLoader.value)) }
		}
	}

	/**
	 * True only for a non-null, non-empty list that differs element-wise from the stored one:
	 * [1.0, 2.0] against null gives true, against [1.0, 2.0] false.
	 */
	fun isNewFloorList(list: List<Float>?, floors: List<Float>?): Boolean =
		list != null && list.isNotEmpty() && list != floors

	fun getBannerFloors(): List<Float>? = synchronized(lock) { bannerFloors }

	fun getInterstitialPriorities(): List<Float>? = synchronized(lock) { interstitialPriorities }

	fun getRewardedPriorities(): List<Float>? = synchronized(lock) { rewardedPriorities }

	/**
	 * Waits for the outcome of the next live ping.
	 */
	suspend fun awaitFloorsResult(): RequestResult = eventFlow.first() as RequestResult

	companion object {
		// Serializes the non-null lists into one JSON object keyed by name; null when every list is null.
		fun buildFloorJson(vararg pairs: Pair<String, List<Float>?>): String? {
			// Null lists are dropped, so ("banner" to [1.0], "native" to null) gives
			// {"banner":[1.0]}.
			val value = pairs.filter { it.second != null }
			if (value.isEmpty()) return null
			return JsonObject().apply {
				value.forEach { (key, list) ->
					add(key, JsonUtils.getGson().toJsonTree(list, object : TypeToken<List<Float>>() {}.type))
				}
			}.toString()
		}

		/**
		 * Each non-null argument becomes one property; all five null gives null instead of an
		 * empty object, and times 3 alone gives {"post_bidding_times":3}.
		 */
		fun buildPostBidJson(
			times: Int?,
			frequency: Int?,
			coef: Float?,
			retry: Float?,
			tryInt: Int?,
		): String? =
			JsonObject().apply {
				times?.let { addProperty("post_bidding_times", it) }
				frequency?.let { addProperty("post_bidding_frequency", it) }
				coef?.let { addProperty("post_bidding_coef", it) }
				retry?.let { addProperty("post_bidding_retry_delay", it) }
				tryInt?.let { addProperty("post_bidding_try", it) }
			}.takeIf { it.entrySet().isNotEmpty() }?.toString()
	}

	/**
	 * Holds the lock for the whole branch, including the timer update and the emit; updateFloors
	 * and updatePostBid take no lock themselves and rely on it. PostBiddingParams passes a null
	 * retry delay, so the stored one is kept.
	 */
	fun onEvent(event: LiveUpdate) {
		synchronized(lock) {
			getLogger().debug("[LiveUpdates][Manager][onEvent] event=$event")
			when (event) {
				is NativeCoefficientEvent -> {
					nativeFloorCoefficient = event.coefficient
				}

				is BannerFloorCoefficient -> {
					getLogger().debug("[LiveUpdates][Manager][onEvent][BannerFloorCoefficient] coefficient=${event.value}")
					bannerFloorCoefficient = event.value
				}

				is Timer -> getLiveUpdateTimer().updateTimer(event.time.milliseconds)
				is InterstitialRewardReplace -> {
					interstitialRewardReplace = event.replace
				}

				is ConfigUpdatedEvent -> {
					currentFrequencyCaps = AdFrequencyCaps(
						event.skipAfterFirstAppStart,
						event.skipAfterStart,
						event.skipAfterInterstitial,
						event.skipAfterRewarded,
					)
				}

				is FloorsUpdatedEvent -> updateFloors(
					event.interstitialFloors,
					event.interstitialPriorities,
					event.rewardedFloors,
					event.rewardedPriorities,
					event.bannerFloors,
					event.nativeFloors
				)

				is PostBiddingParams -> updatePostBid(
					event.times,
					event.frequency,
					event.coefficient,
					postBiddingRetryDelay = null,
					event.tryPostBidding,
				)

				is RequestResult -> {
					eventFlow.tryEmit(event)
				}
			}
		}
	}

	fun updateFloors(
		interstitialList: List<Float>?,
		interstitialPriorities: List<Float>?,
		rewardedList: List<Float>?,
		rewardedPriorities: List<Float>?,
		bannerList: List<Float>?,
		nativeList: List<Float>?
	) {
		// Old lists are captured before any assignment; read afterwards, isNewFloorList would
		// compare a new list with itself and never report.
		val oldInterstitial = this.interstitialFloors
		val oldRewarded = this.rewardedFloors
		interstitialList?.takeIf { it.isNotEmpty() }?.let { this.interstitialFloors = it }
		rewardedList?.takeIf { it.isNotEmpty() }?.let { this.rewardedFloors = it }
		interstitialPriorities?.takeIf { it.isNotEmpty() }?.let { this.interstitialPriorities = it }
		rewardedPriorities?.takeIf { it.isNotEmpty() }?.let { this.rewardedPriorities = it }
		// Fires if either list is new; extra holds the stored lists and extra2 the arguments as
		// given, so a null incoming list is absent from extra2.
		if (isNewFloorList(interstitialList, oldInterstitial) ||
			isNewFloorList(
				rewardedList,
				oldRewarded
			)
		) {
			getEventTracker().sendEvent(
				"sk_floor_state",
				extra = buildFloorJson("interstitial_floor" to oldInterstitial, "rewarded_floor" to oldRewarded),
				extra2 = buildFloorJson(
					"interstitial_floor" to interstitialList,
					"rewarded_floor" to rewardedList,
				),
			)
		}
		val oldBanner = this.bannerFloors
		val oldNative = this.nativeFloors
		bannerList?.takeIf { it.isNotEmpty() }?.let { this.bannerFloors = it }
		nativeList?.takeIf { it.isNotEmpty() }?.let { this.nativeFloors = it }
		if (isNewFloorList(bannerList, oldBanner) || isNewFloorList(nativeList, oldNative)) {
			getEventTracker().sendEvent(
				"sk_banner_floor_state",
				extra = buildFloorJson("banner" to oldBanner, "native" to oldNative),
				extra2 = buildFloorJson("banner" to bannerList, "native" to nativeList),
			)
		}
	}

	/**
	 * Locked entry point for callers outside onEvent; a null try count keeps the stored one.
	 */
	fun updatePostBidParams(times: Int, frequency: Int, coefficient: Float, retryDelay: Float) {
		synchronized(lock) {
			updatePostBid(times, frequency, coefficient, retryDelay, postBiddingTry = null)
		}
	}

	/**
	 * Merges with the current config: each null argument falls back to the stored value, then to a
	 * default. The caller must hold the lock.
	 */
	fun updatePostBid(
		postBiddingTimes: Int?,
		postBiddingFrequency: Int?,
		postBiddingCoef: Float?,
		postBiddingRetryDelay: Float?,
		postBiddingTry: Int?,
	) {
		val old = postBidState.value
		// Capped at 10, so 25 becomes 10; null keeps the old value, or 1 with no config yet.
		val times = postBiddingTimes?.let { minOf(10, it) } ?: old?.times ?: 1
		// A code matching no FloorLevel becomes FloorLevel.Default instead of keeping the old
		// frequency.
		val frequency = if (postBiddingFrequency != null) {
			FloorLevel.entries.find { it.value == postBiddingFrequency } ?: FloorLevel.Default
		} else {
			old?.frequency ?: FloorLevel.Default
		}
		// Zero or negative counts as missing: 0f keeps the old coefficient, or 1f with no config.
		val coeff = postBiddingCoef?.takeIf { it > 0f } ?: old?.coefficient ?: 1f
		val retry = postBiddingRetryDelay ?: old?.retryDelay ?: 1f
		val tryVal = postBiddingTry ?: old?.tryPostBidding ?: 0
		val newValue = PostBiddingConfig(times, frequency, coeff, retry, tryVal)
		// Only a changed config is published; the first one (old null) is stored without a report.
		if (old != newValue) {
			postBidState.value = newValue
			if (old != null) {
				// extra carries the whole old config, extra2 only this call's raw arguments: a
				// call giving just times 25 reports {"post_bidding_times":25}, uncapped, while 10
				// is stored.
				getEventTracker().sendEvent(
					"sk_post_bid_state",
					extra = buildPostBidJson(
						old.times,
						old.frequency.value,
						old.coefficient,
						old.retryDelay,
						old.tryPostBidding
					),
					extra2 = buildPostBidJson(
						postBiddingTimes,
						postBiddingFrequency,
						postBiddingCoef,
						postBiddingRetryDelay,
						postBiddingTry
					),
				)
			}
		}
	}

	override fun onAdClosed(format: AdFormat) {
		if (!enabled) return
		getLogger().debug("[LiveUpdates][Manager][adClosed] type=$format")
		synchronized(lock) {
			interstitialRewardReplace = false
		}
	}

	/**
	 * Only interstitial and rewarded go on; other formats return before any work. Priorities are
	 * read under the lock, load seconds without it, and the ping runs in a job launched on the
	 * shared scope.
	 */
	override fun onVideoAdImpression(
		type: AdFormat,
		adInfo: AdInfo,
		replaceReason: String?,
		interCap: Int,
		gamePlayCap: Int,
	) {
		if (!enabled) return
		getLogger().debug(
			"[LiveUpdates][Manager][videoAdImpression] type=$type, adInfo=$adInfo, replaceReason=$replaceReason"
		)
		val list = when (type) {
			AdFormat.Interstitial -> getInterstitialPriorities()
			AdFormat.Rewarded -> getRewardedPriorities()
			else -> return
		}
		val loadSeconds = when (type) {
			AdFormat.Interstitial -> interstitialLoadSeconds
			AdFormat.Rewarded -> rewardedLoadSeconds
			else -> return
		}
		val ad = LiveUpdatesAdInfo(
			adInfo.ad.networkName,
			adInfo.ad.revenue,
			adInfo.ad.adUnitId,
			adInfo.placement,
			list,
			// MAX gives the waterfall no name here.
			null,
			adInfo.ad.creativeId,
			loadSeconds,
			interCap,
			gamePlayCap,
			adInfo.floor,
			adInfo.floorIndex,
			adInfo.floorExtra,
			adInfo.isPostBidding,
			adInfo.isPreBidding,
		)
		val event = when (type) {
			AdFormat.Rewarded -> RewardedImpressionEvent(ad)
			AdFormat.Interstitial -> InterstitialImpression(replaceReason, ad)
			else -> return
		}
		getScope().launch { VideoShowJob(this@LiveUpdatesManager, event).invoke() }
	}

	/**
	 * Stores the whole seconds this load took for its format, keeps the record for purchases, then
	 * launches CacheFlushLambda with the load event, passing the launched coroutine as its scope.
	 */
	fun onVideoAdLoaded(type: AdFormat, adInfo: AdInfo, isReload: Boolean, interCap: Int, gamePlayCap: Int) {
		if (!enabled) return
		getLogger().debug("[LiveUpdates][Manager][videoAdLoaded] type=$type, adInfo=$adInfo, isReload=$isReload")
		val list = when (type) {
			AdFormat.Interstitial -> getInterstitialPriorities()
			AdFormat.Rewarded -> getRewardedPriorities()
			else -> return
		}
		// Whole seconds since the load started, truncated, so 2.9 s gives 2.
		val diff = getTimeDiffer().getDiff(adInfo.loadStartTime)
		val loadSeconds = diff.inWholeSeconds.toInt()
		when (type) {
			AdFormat.Interstitial -> interstitialLoadSeconds = loadSeconds
			AdFormat.Rewarded -> rewardedLoadSeconds = loadSeconds
			else -> return
		}
		val ad = LiveUpdatesAdInfo(
			adInfo.ad.networkName,
			adInfo.ad.revenue,
			adInfo.ad.adUnitId,
			adInfo.placement,
			list,
			// MAX gives the waterfall no name here.
			null,
			adInfo.ad.creativeId,
			loadSeconds,
			interCap,
			gamePlayCap,
			adInfo.floor,
			adInfo.floorIndex,
			adInfo.floorExtra,
			adInfo.isPostBidding,
			adInfo.isPreBidding,
		)
		// Kept for onInAppPurchase, which pairs a purchase with the last loaded video ad.
		// Its type is set here too, so the two always match.
		lastVideoAdInfo = ad
		lastVideoType = type
		val event = when (type) {
			AdFormat.Rewarded -> RewardedLoadEvent(isReload, ad)
			AdFormat.Interstitial -> InterstitialLoad(isReload, ad)
			else -> return
		}
		getScope().launch { CacheFlushLambda(this@LiveUpdatesManager, event).invoke(this) }
	}

	override fun onInAppPurchase() {
		if (!enabled) return
		getLogger().debug("[LiveUpdates][Manager][inAppPurchase]")
		// Both fields are null until a video ad has loaded; the event is built with whatever they
		// hold.
		val event = IapImpression(lastVideoType, lastVideoAdInfo)
		getScope().launch { PurchaseJob(this@LiveUpdatesManager, event).invoke() }
	}

	/**
	 * A banner impression: pings with the banner cpms.
	 */
	suspend fun onBannerImpression(adInfo: LiveUpdatesAdInfo) {
		// Unlike the video callbacks this suspends and runs VideoShowJob in the caller's
		// coroutine, with priorities from the given record and a null replace reason.
		if (!enabled) return
		VideoShowJob(this, BannerImpression(adInfo.priorities, null, adInfo)).invoke()
	}

	override fun getLiveUpdatesInteractor(): LiveUpdatesClient = dependencies.getLiveUpdatesInteractor()
	override fun getScope(): CoroutineScope = dependencies.getScope()
	override fun getLiveUpdateTimer(): LiveUpdateTimer = dependencies.getLiveUpdateTimer()
	override fun getTimeDiffer(): TimeDiffer = dependencies.getTimeDiffer()
	override fun getServicesHolder(): ServicesHolder = dependencies.getServicesHolder()
	override fun getEventTracker(): AnalyticsTracker = dependencies.getEventTracker()
	override fun getLogger(): Logger = dependencies.getLogger()
}
