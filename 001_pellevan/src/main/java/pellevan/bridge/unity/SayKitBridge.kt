package pellevan.bridge.unity

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import kotlin.DeprecationLevel
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import org.json.JSONObject

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInAppProductCallback
import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitItemSourceType
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.SayKitSayCatalogShownCallback

/**
 * The init block runs on first access to this object. It registers the SDK event handlers and
 * starts the localization flow once per process.
 */
object SayKitBridge {
    init {
        // Unconfined runs the collector on whichever thread emits, so onLocalizationsUpdated may
        // be called off the main thread. The scope is never cancelled, so collection lasts for the
        // life of the process.
        val scope = CoroutineScope(Dispatchers.Unconfined)

        // Forward SDK events to the bridge callback.
        SayKit.Callbacks.setAdShownCallback(::adShown)
        SayKit.Callbacks.setInitStateChangedCallback(::initStateChanged)
        SayKit.Callbacks.setNotificationTokenReceivedCallback(::notificationTokenReceived)
        SayKit.Callbacks.setRemoteConfigUpdatedCallback(::remoteConfigUpdated)
        SayKit.Callbacks.setBannerDisplayedCallback(::bannerDisplayed)
        SayKit.Callbacks.setBannerRevenuePaidCallback(::bannerRevenuePaid)
        SayKit.Callbacks.setInterstitialDisplayedCallback(::interstitialDisplayed)
        SayKit.Callbacks.setInterstitialRevenuePaidCallback(::interstitialRevenuePaid)
        SayKit.Callbacks.setRewardedDisplayedCallback(::rewardedDisplayed)
        SayKit.Callbacks.setRewardedRevenuePaidCallback(::rewardedRevenuePaid)

        // Each emitted list of paths becomes one JSON array string, e.g. ["a.json","b.json"]. An
        // empty list becomes [].
        SayKit.localizationPaths
            .map { paths -> JsonArray().apply { paths.forEach { add(it) } }.toString() }
            .onEach { onLocalizationsUpdated(it) }
            .launchIn(scope)
    }

    /**
     * Events that arrive while this is null are dropped, not queued. Set it before initIfNeeded to
     * receive early init-state changes.
     */
    private var callback: SayKitBridgeCallback? = null

    /**
     * These wrappers are created once and the same instances go to every call. Each one reads the
     * current bridge callback when it fires.
     */
    private val inAppProductCallback = SayKitInAppProductCallback(::inAppProductChecked)
    private val interstitialClosedCallback = SayKitInterstitialClosedCallback(::interstitialClosed)
    private val rewardedClosedCallback = SayKitRewardedClosedCallback(::rewardedClosed)
    private val sayCatalogueShownCallback = SayKitSayCatalogShownCallback(::sayCatalogueShown)

    private fun adShown(
        adType: String,
        placement: String,
        adProvider: String,
        adUnitId: String,
    ) {
        callback?.onAdShown(adType, placement, adProvider, adUnitId)
    }

    private fun inAppProductChecked(product: String) {
        callback?.onInAppProductChecked(product)
    }

    private fun initStateChanged(state: SayKitInitState) {
        // The state is split into its number and progress, the same pair returned by
        // getInitStateNumber and getInitStateProgress.
        callback?.onInitStateChanged(state.number, state.progress)
    }

    private fun interstitialClosed() {
        callback?.onInterstitialClosed()
    }

    private fun invokeLiveServerCallback(
        callback: SayKitBridgeRequestLiveServerCallback,
        response: String
    ) {
        callback.invoke(response)
    }

    /**
     * Exceptions from the callback are caught because this runs inside the flow's onEach. An
     * uncaught throw would end the collection, and later localization updates would never be
     * forwarded. The failure is reported to Crashlytics along with the JSON.
     */
    private fun onLocalizationsUpdated(json: String) = try {
        callback?.onLocalizationsUpdated(json)
    } catch (t: Throwable) {
        SayKit.logCrashlyticsException(
            Exception("[SayKitBridge][onLocalizationsUpdated] json=$json", t)
        )
    }

    private fun notificationTokenReceived(token: String) {
        callback?.onNotificationTokenReceived(token)
    }

    private fun remoteConfigUpdated() {
        // The path is read when the update event fires, so the callback gets the path as of that
        // moment.
        callback?.onRemoteConfigUpdated(SayKit.getRemoteConfigPath())
    }

    private fun rewardedClosed(isCompleted: Boolean) {
        callback?.onRewardedClosed(isCompleted)
    }

    private fun sayCatalogueShown(placement: String) {
        callback?.onSayCatalogueShown(placement)
    }

    private fun bannerDisplayed(placement: String) {
        // "Banner", "Interstitial" and "Rewarded" are the ad type names passed to onAdDisplayed
        // and onAdRevenuePaid. All six forwarders must use the same spelling.
        callback?.onAdDisplayed("Banner", placement)
    }

    private fun interstitialDisplayed(placement: String) {
        callback?.onAdDisplayed("Interstitial", placement)
    }

    private fun rewardedDisplayed(placement: String) {
        callback?.onAdDisplayed("Rewarded", placement)
    }

    private fun bannerRevenuePaid(json: String) {
        callback?.onAdRevenuePaid("Banner", json)
    }

    private fun interstitialRevenuePaid(json: String) {
        callback?.onAdRevenuePaid("Interstitial", json)
    }

    private fun rewardedRevenuePaid(json: String) {
        callback?.onAdRevenuePaid("Rewarded", json)
    }

    @JvmStatic
    fun checkInAppProduct(json: String) = SayKit.checkInAppProduct(json, inAppProductCallback)

    @JvmStatic
    fun disableLogs() = SayKit.Debug.setLogsEnabled(false)

    @JvmStatic
    fun disablePremium() = SayKit.disablePremium()

    @JvmStatic
    fun enablePremium() = SayKit.enablePremium()

    @JvmStatic
    fun getAppVersionCode() = SayKit.Version.App.code

    @JvmStatic
    fun getAppVersionFullName() = SayKit.Version.App.Name.full

    @JvmStatic
    fun getAppVersionOriginalName() = SayKit.Version.App.Name.original

    @JvmStatic
    fun getAttributionData(): String {
        val data = SayKit.getAttributionData()
        // The attribution data is flattened to a JSON object with the keys status, campaign and
        // creative. Status is sent as its text form.
        return JsonObject().apply {
            addProperty("status", data.status.text)
            addProperty("campaign", data.campaign)
            addProperty("creative", data.creative)
        }.toString()
    }

    @JvmStatic
    fun getBackgroundBannerSize(): Int = SayKit.getBackgroundBannerSize()

    @JvmStatic
    fun getCurrentLanguage(): String = SayKit.getCurrentLanguage()

    @JvmStatic
    fun getFreeMemory(): Int = SayKit.getFreeMemory()

    @JvmStatic
    fun getGdprStatus(): Boolean = SayKit.getGdprStatus()

    @JvmStatic
    fun getInitStateNumber(): Int = SayKit.getInitState().number

    @JvmStatic
    fun getInitStateProgress(): Float = SayKit.getInitState().progress

    @JvmStatic
    fun getNotificationToken(): String? = SayKit.getNotificationToken()

    @JvmStatic
    fun getPlayingTime(): Int = SayKit.getPlayingTime()

    @JvmStatic
    fun getPrioritizedLanguages(): String {
        val languages = SayKit.getPrioritizedLanguages()
        return JsonArray().apply {
            languages.forEach { add(it) }
        }.toString()
    }

    @JvmStatic
    fun getPrivacyPolicyLink(): String? = SayKit.getPrivacyPolicyLink()

    @JvmStatic
    fun getRateAppStatus(): Boolean = SayKit.getRateAppStatus()

    @JvmStatic
    fun getRequestConfigTimestamp(): Int = SayKit.getRequestConfigTimestamp()

    @JvmStatic
    fun getRuntimeInfo(): String {
        val advertisingId = SayKit.RuntimeInfo.getAdvertisingId()
        val appVersion = SayKit.RuntimeInfo.getAppVersion()
        val deviceId = SayKit.RuntimeInfo.getDeviceId()
        val deviceModel = SayKit.RuntimeInfo.getDeviceModel()
        val deviceOs = SayKit.RuntimeInfo.getDeviceOs()
        val language = SayKit.RuntimeInfo.getLanguage()
        // The keys differ from the getter names: the advertising id is stored as "idfa" and the
        // device id as "idfv". Renaming them changes the JSON every reader of this string
        // receives.
        return JsonObject().apply {
            addProperty("deviceModel", deviceModel)
            addProperty("deviceOs", deviceOs)
            addProperty("idfa", advertisingId)
            addProperty("idfv", deviceId)
            addProperty("language", language)
            addProperty("version", appVersion)
        }.toString()
    }

    @JvmStatic
    fun getRuntimeInfoAdvertisingId(): String? = SayKit.RuntimeInfo.getAdvertisingId()

    @JvmStatic
    fun getRuntimeInfoAppVersion(): String = SayKit.RuntimeInfo.getAppVersion()

    @JvmStatic
    fun getRuntimeInfoDeviceId(): String = SayKit.RuntimeInfo.getDeviceId()

    @JvmStatic
    fun getRuntimeInfoDeviceModel(): String = SayKit.RuntimeInfo.getDeviceModel()

    @JvmStatic
    fun getRuntimeInfoDeviceOs(): String = SayKit.RuntimeInfo.getDeviceOs()

    @JvmStatic
    fun getRuntimeInfoLanguage(): String = SayKit.RuntimeInfo.getLanguage()

    @JvmStatic
    fun getSdkVersionCode() = SayKit.Version.Sdk.code

    @JvmStatic
    fun getSdkVersionName() = SayKit.Version.Sdk.getName()

    @JvmStatic
    fun getSessionId(): String? = SayKit.getSessionId()

    @JvmStatic
    fun getSubscriptionExpirationTimestamp(): Int = SayKit.getSubscriptionExpirationTimestamp()

    @JvmStatic
    fun getSystemLanguage(): String = SayKit.getSystemLanguage()

    @JvmStatic
    fun getThermalState(): String = SayKit.Debug.getThermalState()

    @JvmStatic
    fun getTotalMemory(): Int = SayKit.getTotalMemory()

    @JvmStatic
    fun hideBanner() = SayKit.hideBanner()

    @JvmStatic
    fun initIfNeeded(configJson: String, environmentParams: String) {
        // Malformed JSON, or JSON that is not an object, throws, and the SDK is not initialized.
        // An absent key falls back to false, or to -1 for overrideAnalyticSegment. A key given as
        // explicit null throws instead of falling back.
        val jsonObject = JsonParser.parseString(configJson).asJsonObject
        val config = SayKitConfig(
            attributionConfigUpdate = JsonBundles.readProperty(jsonObject, "attributionConfigUpdate"),
            customNotificationRequest = jsonObject["customNotificationRequest"]?.asBoolean ?: false,
            disableAutoBanner = jsonObject["disableAutoBanner"]?.asBoolean ?: false,
            disableAutoBannerTimeouts = jsonObject["disableAutoBannerTimeouts"]?.asBoolean ?: false,
            disableBanner = jsonObject["disableBanner"]?.asBoolean ?: false,
            disableInterstitial = jsonObject["disableInterstitial"]?.asBoolean ?: false,
            enableSmartInterstitials = jsonObject["enableSmartInterstitials"]?.asBoolean ?: false,
            overrideAnalyticSegment = jsonObject["overrideAnalyticSegment"]?.asInt ?: -1,
        )
        SayKit.initIfNeeded(config, environmentParams)
    }

    @JvmStatic
    fun isFacebookSdkInitialized(): Boolean = SayKit.isFacebookSdkInitialized()

    @JvmStatic
    fun isGdprApplicable(): Boolean = SayKit.isGdprApplicable()

    /**
     * Only the Done state counts. Every intermediate state returns false, whatever its progress.
     */
    @JvmStatic
    fun isInitialized(): Boolean = SayKit.getInitState() == SayKitInitState.Done

    @JvmStatic
    fun isInterstitialAvailable(place: String): Boolean =
        SayKit.isInterstitialAvailable(place)

    /**
     * This overload calls a deprecated SDK method. The other overload takes only the placement.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isInterstitialAvailable(place: String, countdown: Int): Boolean =
        SayKit.isInterstitialAvailable(place, countdown)

    @JvmStatic
    fun isInterstitialWithCustomPopup(place: String): Boolean =
        SayKit.isInterstitialWithCustomPopup(place)

    @JvmStatic
    fun isPremium(): Boolean = SayKit.isPremium()

    @JvmStatic
    fun isRewardedAvailable(place: String): Boolean = SayKit.isRewardedAvailable(place)

    @JvmStatic
    fun isRewardedPlacementAvailable(place: String): Boolean =
        SayKit.isRewardedPlacementAvailable(place)

    @JvmStatic
    fun logCrashlytics(message: String) = SayKit.logCrashlytics(message)

    @JvmStatic
    fun logCrashlyticsException(message: String) {
        // The Throwable is created here, so its stack trace points into this bridge, not into the
        // caller.
        SayKit.logCrashlyticsException(Throwable(message))
    }

    @JvmStatic
    fun logCrashlyticsException(message: String, stackTraceJson: String) {
        // The reported stack trace is built from the JSON rather than from this frame. The JSON
        // must be an array of objects, e.g.
        // [{"class":"Game.Player","method":"Update","file":"Player.cs","line":42}]. "class" and
        // "method" are required and throw if absent. "file" may be omitted, and a missing "line"
        // becomes 0. Any parse error is thrown before anything is logged.
        val throwable = Throwable(message).apply {
            val jsonArray = JsonParser.parseString(stackTraceJson).asJsonArray
            val elements = jsonArray.map { jsonElement ->
                val jsonObject = jsonElement.asJsonObject
                val qualifiedName = jsonObject["class"].asString
                val methodName = jsonObject["method"].asString
                val fileName = jsonObject["file"]?.asString
                val line = jsonObject["line"]?.asInt ?: 0
                StackTraceElement(qualifiedName, methodName, fileName, line)
            }
            setStackTrace(elements.toTypedArray())
        }
        SayKit.logCrashlyticsException(throwable)
    }

    @JvmStatic
    fun logFacebookEvent(name: String, valueToSum: Float, paramsJson: String?) {
        // A null, malformed or unconvertible paramsJson yields a null bundle. The event is still
        // logged, just without parameters.
        val params = paramsJson?.let { runCatching { JSONObject(it) }.getOrNull() }
        val bundle = params?.let { runCatching { JsonBundles.toBundle(it) }.getOrNull() }
        SayKit.logFacebookEvent(name, valueToSum, bundle)
    }

    @JvmStatic
    fun logFirebaseEvent(name: String, valueToSum: Float, paramsJson: String?) {
        // Same fallback as logFacebookEvent: bad params drop to a null bundle and the event is
        // still sent.
        val params = paramsJson?.let { runCatching { JSONObject(it) }.getOrNull() }
        val bundle = params?.let { runCatching { JsonBundles.toBundle(it) }.getOrNull() }
        SayKit.logFirebaseEvent(name, valueToSum, bundle)
    }

    @JvmStatic
    fun openGooglePlaySubscriptionCenter(productId: String) =
        SayKit.openGooglePlaySubscriptionCenter(productId)

    @JvmStatic
    fun openSupportPage(extra: String): String = SayKit.openSupportPage(extra)

    @JvmStatic
    fun overrideSystemLanguage(language: String) = SayKit.overrideLanguage(language)

    @JvmStatic
    fun overrideTrackLevel(level: Int) = SayKit.Debug.overrideTrackLevel(level)

    @JvmStatic
    fun requestConfigMigration(sourceVersion: String) = SayKit.requestConfigMigration(sourceVersion)

    @JvmStatic
    fun requestLiveServer(
        name: String,
        json: String,
        callback: SayKitBridgeRequestLiveServerCallback?
    ) = if (callback == null) {
        // A null callback is passed through as null, not wrapped, so no response handler is
        // registered.
        SayKit.requestLiveServer(name, json, null)
    } else {
        // The bridge callback is captured here, so the response goes to the callback given with
        // this request, not to the one set by setCallback.
        SayKit.requestLiveServer(name, json) { response ->
            invokeLiveServerCallback(callback, response)
        }
    }

    @JvmStatic
    fun requestNotificationToken() = SayKit.requestNotificationToken()

    @JvmStatic
    fun requestRemoteConfigUpdate(): Boolean = SayKit.requestRemoteConfigUpdate()

    @JvmStatic
    fun revokeGdprConsent() = SayKit.revokeGdprConsent()

    @JvmStatic
    fun setCallback(callback: SayKitBridgeCallback?) {
        // The callback is read when each event fires. Replacing it redirects results of ads
        // already shown, and null stops all forwarding.
        this.callback = callback
    }

    @JvmStatic
    fun setCrashlyticsParam(key: String, value: String) = SayKit.setCrashlyticsParam(key, value)

    @JvmStatic
    fun setExperimentDeviceId(value: String) = SayKit.setExperimentDeviceId(value)

    @JvmStatic
    fun setFirebaseUserProperty(key: String, value: String) =
        SayKit.setFirebaseUserProperty(key, value)

    @JvmStatic
    fun setGameContext(context: String) = SayKit.setGameContext(context)

    @JvmStatic
    fun setPlayerId(value: String) = SayKit.setPlayerId(value)

    @JvmStatic
    fun showBanner() = SayKit.showBanner()

    @JvmStatic
    fun showCustomRateAppPopup(rate: Int): Boolean = SayKit.showCustomRateAppPopup(rate)

    @JvmStatic
    fun showInterstitial(place: String): Boolean =
        SayKit.showInterstitial(place, interstitialClosedCallback)

    @JvmStatic
    fun showInterstitial(place: String, countdown: Int): Boolean =
        SayKit.showInterstitial(place, countdown, interstitialClosedCallback)

    /**
     * Still supported, and it reports closing through the same shared interstitialClosedCallback
     * as showInterstitial.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    @Deprecated(message = "Use showInterstitial", level = DeprecationLevel.WARNING)
    fun showInterstitialWithPopup(place: String, countdown: Int): Boolean =
        SayKit.showInterstitialWithPopup(
            place,
            countdown,
            interstitialClosedCallback
        )

    @JvmStatic
    fun showMediationDebugger() = SayKit.Debug.showMediationDebugger()

    @JvmStatic
    fun showRateAppPopup(): Boolean = SayKit.showRateAppPopup()

    /**
     * The result arrives through onRewardedClosed with isCompleted, not through the return value.
     */
    @JvmStatic
    fun showRewarded(place: String) = SayKit.showRewarded(place, rewardedClosedCallback)

    @JvmStatic
    fun showSayCatalogue(placement: String, params: String) =
        SayKit.NonPublic.SayCatalogue.show(placement, params, sayCatalogueShownCallback)

    @JvmStatic
    fun trackApplicationLoaded() = SayKit.trackApplicationLoaded()

    @JvmStatic
    fun trackAvailableMemory() = SayKit.trackAvailableMemory()

    @JvmStatic
    fun trackChunkCompleted(params: String, tag: String, context: String) {
        // The game context is set before the tracking call so the event carries it. The context
        // stays set afterwards, so later calls that take no context reuse the last one given.
        SayKit.setGameContext(context)
        SayKit.trackChunkCompleted(params, tag)
    }

    @JvmStatic
    fun trackChunkFailed(params: String, tag: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackChunkFailed(params, tag)
    }

    @JvmStatic
    fun trackChunkStarted(name: String, number: Int, params: String, tag: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackChunkStarted(name, number, params, tag)
    }

    @JvmStatic
    fun trackClick(screen: String, element: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackClick(screen, element)
    }

    @JvmStatic
    fun trackEvent(
        name: String,
        param1: Long,
        param2: Long,
        param3: Long,
        param4: Long,
        extra1: String,
        extra2: String,
        tag: String,
        context: String
    ) {
        SayKit.setGameContext(context)
        SayKit.trackEvent(name, param1, param2, param3, param4, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackHardIncome(amount: Long, total: Long, place: String, extra: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackHardIncome(amount, total, place, extra)
    }

    @JvmStatic
    fun trackHardOutcome(amount: Long, total: Long, place: String, extra: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackHardOutcome(amount, total, place, extra)
    }

    @JvmStatic
    fun trackInAppOffer(place: String, extra: String) =
        SayKit.trackInAppOffer(place, extra)

    @JvmStatic
    fun trackInterstitialOffer(place: String, extra: String) =
        SayKit.trackInterstitialOffer(place, extra)

    @JvmStatic
    fun trackItem(name: String, ownedItems: Int, sourceType: Int, paramsJson: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackItem(name, ownedItems, SayKitItemSourceType.create(sourceType), paramsJson)
    }

    @JvmStatic
    fun trackItemLoss(name: String, ownedItems: Int, sourceType: Int, paramsJson: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackItemLoss(name, ownedItems, SayKitItemSourceType.create(sourceType), paramsJson)
    }

    @JvmStatic
    fun trackLevelCompleted(
        level: Int,
        score: Long,
        number: Int,
        extra1: String,
        extra2: String,
        tag: String,
        context: String
    ) {
        SayKit.setGameContext(context)
        SayKit.trackLevelCompleted(level, score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelExtraCompleted(score: Long, number: Int, extra1: String, extra2: String, tag: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackLevelExtraCompleted(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelExtraFailed(score: Long, number: Int, extra1: String, extra2: String, tag: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackLevelExtraFailed(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelExtraStarted(number: Int, extra1: String, extra2: String, tag: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackLevelExtraStarted(number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelFailed(
        level: Int,
        score: Long,
        number: Int,
        extra1: String,
        extra2: String,
        tag: String,
        context: String
    ) {
        SayKit.setGameContext(context)
        SayKit.trackLevelFailed(level, score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelStageCompleted(score: Long, number: Int, extra1: String, extra2: String, tag: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackLevelStageCompleted(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelStageFailed(score: Long, number: Int, extra1: String, extra2: String, tag: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackLevelStageFailed(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelStageStarted(number: Int, extra1: String, extra2: String, tag: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackLevelStageStarted(number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelStarted(
        level: Int,
        score: Long,
        number: Int,
        extra1: String,
        extra2: String,
        tag: String,
        context: String
    ) {
        SayKit.setGameContext(context)
        SayKit.trackLevelStarted(level, score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackRewardedOffer(place: String, extra: String) =
        SayKit.trackRewardedOffer(place, extra)

    @JvmStatic
    fun trackSayCatalogueOffer(source: String) =
        SayKit.NonPublic.SayCatalogue.trackOffer(source)

    @JvmStatic
    fun trackScreen(screen: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackScreen(screen)
    }

    @JvmStatic
    fun trackSoftIncome(amount: Long, total: Long, place: String, extra: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackSoftIncome(amount, total, place, extra)
    }

    @JvmStatic
    fun trackSoftOutcome(amount: Long, total: Long, place: String, extra: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackSoftOutcome(amount, total, place, extra)
    }

    @JvmStatic
    fun trackTutorialCompleted(context: String) {
        SayKit.setGameContext(context)
        SayKit.trackTutorialCompleted()
    }

    @JvmStatic
    fun trackTutorialStep(name: String, step: String, context: String) {
        SayKit.setGameContext(context)
        SayKit.trackTutorialStep(name, step)
    }
}
