/*
 * Runs SDK startup in two suspend phases. initialize() sets up platform services, the events
 * endpoint and crash-report keys, then runs remote-config sync and catalogue init in parallel.
 * start() waits for initialize() to finish, stores the config, and walks through localization,
 * consent, advertising id and the GDPR popup before starting analytics and background services.
 * Each phase uses a tri-state MutableStateFlow so only its first call runs. initState moves
 * forward step by step, and each change is pushed to the callback on the main dispatcher.
 */
package pellevan.saykit.core

import android.content.pm.PackageInfo
import androidx.webkit.WebViewCompat
import com.facebook.FacebookSdk
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInitStateChangedCallback
import pellevan.saypromo.SayPromo
import pellevan.shared.util.asString
import pellevan.shared.util.orEmpty

/**
 * Implements SdkInitializerDependencies by delegation, so any dependency accessor not overridden
 * here resolves to the same RootComponents held in delegate.
 */
internal class SdkInitializer(
    val delegate: RootComponents,
) : InitializerHolder, SdkInitializerDependencies by delegate {
    /**
     * Invoked only through onInitStateChanged, always on the main dispatcher; while null, state
     * changes are dropped silently.
     */
    override var initStateChangedCallback: SayKitInitStateChangedCallback? = null

    /**
     * Advances Platform and RemoteConfig in initialize(), then Consent, Idfa, Gdpr and Done in
     * start().
     */
    override var initState: SayKitInitState = SayKitInitState.None

    // null - not started, false - in progress, true - finished
    private val initializeProgress = MutableStateFlow<Boolean?>(null)
    /**
     * Same null/false/true encoding as initializeProgress, applied to start().
     */
    private val startProgress = MutableStateFlow<Boolean?>(null)

    suspend fun initialize() {
        // The atomic null-to-false swap lets exactly one caller proceed. A second or concurrent
        // call returns at once without waiting for the first to finish.
        if (!initializeProgress.compareAndSet(null, false)) return
        initState = SayKitInitState.Platform

        // Restore the debug logging switch from storage
        DebugLog.debugEnabled = SharedPrefsCache.instance.getInt(DebugLog.debugFlagKey) != 0
        // Logging is enabled only when the compile-time switch and the stored flag are both on.
        DebugLog.logger.enabled = DebugLog.debugLogging && DebugLog.debugEnabled

        delegate.firebaseAnalytics
        onInitStateChanged()

        val appStateWatcher = delegate.readyStateHolder
        val appStateCallback = AppStateCallback(delegate)
        // The collection runs in the watcher's own scope, so it outlives this suspend call.
        appStateWatcher.scope.launch(delegate.coroutineContexts.mainDispatcher) { appStateWatcher.readyFlow.collect(appStateCallback) }
        delegate.networkMonitor

        launchTask(context = delegate.coroutineContexts.mainDispatcher) { delegate.lifecycleTracker.registerCallbacks() }

        val eventSender = delegate.eventSender
        // The casts here and below throw ClassCastException if the provider is a different
        // implementation.
        val appKey = (delegate.metaDataProvider as MetaDataConfig).appKey
        val eventsUrl = HttpUrl.Builder()
            .scheme("https")
            .host("track.events.example")
            .addPathSegment("events")
            .addPathSegment(appKey)
            .build()
            .toString()
        // The endpoint is set here, before start() flushes any queued events.
        eventSender.transport.setEndpoint(eventsUrl)

        delegate.crashReporter.crashlytics.setCustomKey("device", (delegate.deviceIdProvider as DeviceIdProvider).deviceId)
        delegate.crashReporter.crashlytics.setCustomKey("start_time", delegate.currentDateTime.value)
        delegate.crashReporter.crashlytics.setCustomKey("saykit_version", (delegate.sdkVersion as SdkVersionProvider).saykitVersionName)
        val crashReporter = delegate.crashReporter
        crashReporter.crashlytics.setCustomKey("saypromo_version", SayPromo.Version.name)
        delegate.idProvider.fetchAppInstanceId()
        delegate.appSessionTracker
        delegate.migrationManager.migrateIfNeeded()

        initState = SayKitInitState.RemoteConfig
        onInitStateChanged()

        // Both tasks are launched before either is joined, so they run concurrently. initialize()
        // completes only after both have finished.
        val remoteConfigJob = launchTask { AdsSettingsSync(this@SdkInitializer)() }
        val parallelJob = launchTask { ServiceLocator.sayCatalogueManager.value.init() }
        joinAll(remoteConfigJob, parallelJob)

        // Elapsed time is truncated to whole milliseconds and narrowed to Int.
        delegate.eventTracker.track(
            "sk_initialized",
            param1 = delegate.elapsedTimer.elapsed().inWholeMilliseconds.toInt(),
        )

        // Setting true releases any start() call suspended on initializeProgress.first.
        initializeProgress.value = true
    }

    suspend fun start(config: SayKitConfig, environmentParams: String?, startTime: Duration) {
        if (!startProgress.compareAndSet(null, false)) return
        // param2 is 1 only if initialize() had already finished when start() was called; it is 0
        // if initialize() was not started or still running.
        delegate.eventTracker.track(
            "sk_start_init",
            param1 = delegate.elapsedTimer.elapsed().inWholeMilliseconds.toInt(),
            param2 = if (initializeProgress.value == true) 1 else 0,
        )

        // waits on the progress of initialize()
        initializeProgress.first { it == true }
        (delegate.sdkConfigSource as SdkConfigHolder).config = config

        // initState has not changed since initialize(), so the callback receives RemoteConfig a
        // second time.
        onInitStateChanged()

        // Awaited here, so the popups that follow open with the served texts.
        try {
            // Only IllegalStateException is caught. Any other exception leaves start(), and
            // startProgress stays false, so later calls to start() return immediately.
            ServiceLocator.localizationHolder.value.loadAndFetchLocalizations()
        } catch (error: IllegalStateException) {
            delegate.logger.warning("[Localization][load]", error)
        }
        delegate.remoteConfig
        // Listeners are notified on the main dispatcher after localizations have loaded.
        withContext(RemoteConfigManager.coroutineContexts().mainDispatcher) { RemoteConfigManager.notifyUpdated() }

        delegate.eventTracker.track(
            "sk_version_native",
            param1 = (delegate.sdkVersion as SdkVersionProvider).saykitVersionCode,
            extra = (delegate.sdkVersion as SdkVersionProvider).saykitVersionName,
        )

        // The result is null when no WebView provider is available. The event then carries a null
        // extra, and the crash key goes through orEmpty.
        val currentWebViewPackage: PackageInfo? =
            WebViewCompat.getCurrentWebViewPackage(delegate.context)
        val versionName = currentWebViewPackage?.versionName
        delegate.eventTracker.track("sk_webview_version", extra = versionName)
        delegate.crashReporter.crashlytics.setCustomKey("webview_version", versionName.orEmpty)

        val appUpdateManager = ServiceLocator.appUpdateManager.value
        delegate.logger.log("[AppUpdateManager][init]")
        delegate.remoteConfig
        // The update check runs only when the remote runtime flag is set.
        if (RemoteConfigManager.config.runtime.showAppUpdatePopup) {
            appUpdateManager.checkForUpdate()
        }

        initState = SayKitInitState.Consent
        onInitStateChanged()

        val consentManager = delegate.consentManager
        consentManager.components.logger.log("[ConsentManager][init]")
        consentManager.components.remoteConfig
        // Consent logic runs only if remote config has loaded and GDPR is published. A timestamp
        // of 0 or less accepts without any UI. A saved consent at or after the config timestamp
        // also accepts, but only when Google consent is off. For example, config 100 with saved
        // 150 is treated as already consented, while saved 50 shows a dialog again.
        if (RemoteConfigManager.isLoaded && consentManager.gdprConfig().published) {
            if (consentManager.gdprConfig().gdprTimestamp <= 0) {
                consentManager.components.mediationConsent.markAccepted()
            } else if (consentManager.components.savedConsent.isStored &&
                consentManager.gdprConfig().gdprTimestamp <= consentManager.components.savedConsent.timestamp
            ) {
                if (!consentManager.gdprConfig().googleConsentEnabled) {
                    consentManager.components.mediationConsent.markAccepted()
                }
            } else if (consentManager.gdprConfig().googleConsentEnabled) {
                consentManager.showGoogleConsent()
            } else {
                consentManager.showConsent()
            }
        }

        initState = SayKitInitState.Idfa
        onInitStateChanged()
        // The advertising id loads in the background; start() does not wait for it.
        launchTask { (delegate.advertisingIdProvider as AdvertisingIdHolder).loadAdvertisingId() }

        val code = delegate.appInfo.version.code
        delegate.eventTracker.track("android_build", param1 = code, extra = code.asString)

        val sessionTimes = delegate.sessionStore as SessionPrefs
        val currentTime = delegate.currentDateTime.value
        sessionTimes.saveLastTime(currentTime)

        val eventTracker = delegate.eventTracker
        val buildNumber = (delegate.sdkVersion as SdkVersionProvider).saykitVersionCode
        delegate.remoteConfig
        val remoteConfigLoaded = if (RemoteConfigManager.isLoaded) 1 else 0
        // param2 is 1 when remote config has loaded. extra lists the config flags, and extra2
        // falls back to an empty string when environmentParams is null.
        eventTracker.track(
            "app_start",
            param1 = buildNumber,
            param2 = remoteConfigLoaded,
            extra = "attributionConfigUpdate=${config.attributionConfigUpdate}, " +
                "customNotificationRequest=${config.customNotificationRequest}, " +
                "disableAutoBanner=${config.disableAutoBanner}, " +
                "disableAutoBannerTimeouts=${config.disableAutoBannerTimeouts}, " +
                "disableBanner=${config.disableBanner}, " +
                "disableInterstitial=${config.disableInterstitial}, " +
                "enableSmartInterstitials=${config.enableSmartInterstitials}, " +
                "overrideAnalyticSegment=${config.overrideAnalyticSegment}",
            extra2 = environmentParams ?: "",
        )

        val localeTracker = delegate.languageManager
        delegate.eventTracker.track(
            "language",
            extra = localeTracker.currentLanguage.id,
            extra2 = localeTracker.detectDeviceLanguage().id,
        )

        val notificationLaunch = delegate.clientRecord
        // Tracked only when the launch came from a push notification.
        if (notificationLaunch.launchedFromPush) {
            notificationLaunch.eventTracker.track("notification_start", extra = notificationLaunch.pushExtra)
        }

        // Queued events are flushed before the new session starts.
        delegate.eventTracker.sendQueued()
        delegate.eventTracker.startSession()

        // Runs only when the app does not handle the notification request itself.
        if (!config.customNotificationRequest) {
            launchTask(block = ConditionCheckAction)
        }

        initState = SayKitInitState.Gdpr
        onInitStateChanged()

        // Suspends until the GDPR popup state matches GdprClosedCondition, so Done is reported
        // only after the popup has closed.
        GdprPopup.state.first(GdprClosedCondition(null))

        initState = SayKitInitState.Done
        onInitStateChanged()

        launchTask(block = WarmUpAction)
        launchTask { AttributionManager.runAttribution() }

        // The first-start timestamp is written only while firstStartTime is 0, stored as whole
        // seconds narrowed to Int.
        if (ServiceLocator.storage.value.firstStartTime == 0L) {
            val currentDuration = delegate.currentDuration.value
            SharedPrefsCache.instance.putInt("SAYKIT_FIRST_START_TIMESTAMP", currentDuration.inWholeSeconds.toInt())
        }

        // When both revenue flags equal 1, an error event is logged, but startup continues.
        if (RemoteConfigManager.config.runtime.fb_purchase_iap_revenue == 1 &&
            RemoteConfigManager.config.runtime.fb_purchase_ads_revenue == 1
        ) {
            delegate.eventTracker.track("em_error", extra = "Facebook is trying to send inapp and ad revenue in purchase event.")
        }
        DebugLog.logger.log("Pinging Facebook")
        ServiceLocator.facebook.value
        FacebookSdk.fullyInitialize()
        // activate_app is logged after fullyInitialize, and facebookInitialized is set only after
        // that.
        ExternalAnalytics.getFacebookLogger().logEventWithBundle(null, "fb_mobile_activate_app")
        ExternalAnalytics.facebookInitialized = true
        if (ServiceLocator.storage.value.isFirstStart) {
            ExternalAnalytics.getFacebookLogger().logEventWithBundle(null, "fb_mobile_first_app_launch")
        }
        AnalyticsEvents.trackAppUpdate()
        AnalyticsEvents.trackVersionUpdate()

        // Any Throwable from serialization is logged and turned into null. A null or empty result
        // skips the device_info event.
        val systemInfo = try {
            ServiceLocator.systemInfo.value.serializeSystemInfoToString()
        } catch (error: Throwable) {
            DebugLog.logger.log(error.message ?: "")
            null
        }
        if (systemInfo != null && systemInfo.isNotEmpty()) {
            ServiceLocator.eventTracker.value.track("device_info", extra = systemInfo)
        }

        if (RemoteConfigManager.config.settings.anr_service_enabled == 1) {
            val serviceType = RemoteConfigManager.config.settings.anr_service_type
            // Maps the remote service type to a visibility mode; for example, 3 gives
            // AdsBackgroundAndGameBackground. Unknown types give null, which is still passed to
            // watchForAnr.
            val mode = when (serviceType) {
                4 -> AdsVisibility.AdsAll
                5 -> AdsVisibility.AdsAllOrGameBackground
                2 -> AdsVisibility.AdsBackground
                3 -> AdsVisibility.AdsBackgroundAndGameBackground
                6 -> AdsVisibility.All
                1 -> AdsVisibility.GameBackground
                else -> null
            }
            val anrTracker = ServiceLocator.anrTracker.value
            // The remote timeout is read as seconds, so a value of 10 becomes a 10-second
            // Duration.
            val timeout = RemoteConfigManager.config.settings.anr_service_timeout.toDuration(DurationUnit.SECONDS)
            anrTracker.watchForAnr(timeout, mode)
        }

        launchTask { CollectStateTask().run() }

        // Requires the manager not to be disabled, the ads-revenue flag set to 1 and a positive
        // session interval. The positive check keeps the modulo below from dividing by zero.
        if (RemoteConfigManager.config.runtime.disable_fb_purchase_manager != 1 &&
            (RemoteConfigManager.config.runtime.fb_purchase_ads_revenue == 1 &&
                RemoteConfigManager.config.runtime.fb_purchase_ads_revenue_session > 0)
        ) {
            val storageKey = FbPurchaseReporter.purchaseCpmSumKey
            // The read is synchronized on SharedPrefsCache.instance, and a missing key reads as
            // 0.0f.
            val storedSum = synchronized(SharedPrefsCache.instance) {
                // A missing key reads as 0.0f, and the read is synchronized on SharedPrefsCache.
                SharedPrefsCache.cache[storageKey] as Float? ?: 0.0f
            }
            FbPurchaseReporter.cpmSum = storedSum
            // With an interval of 5, startCount 10 reports a stored sum above zero, while
            // startCount 7 keeps the sum for a later start. A reported sum is then reset both in
            // memory and in storage.
            if (ServiceLocator.storage.value.startCount % RemoteConfigManager.config.runtime.fb_purchase_ads_revenue_session == 0 &&
                FbPurchaseReporter.cpmSum > 0.0f
            ) {
                ExternalAnalytics.trackFacebookPurchase(FbPurchaseReporter.cpmSum, "USD")
                delegate.eventTracker.track("fb_cpm_sum", extra = FbPurchaseReporter.cpmSum.toString().replace(",", "."))
                FbPurchaseReporter.cpmSum = 0.0f
                SharedPrefsCache.instance.putFloat(0.0f, storageKey)
            }
        }

        ServiceLocator.liveUpdatesManager.value

        val storeInfo = delegate.installerSource as InstallerInfo
        val installerPackage = storeInfo.installerPackageName
        // param1 is 0 when no installer package is known and 1 otherwise; the package name goes in
        // extra.
        if (installerPackage == null) {
            storeInfo.eventTracker.track("play_store", param1 = 0, extra = null)
        } else {
            storeInfo.eventTracker.track("play_store", param1 = 1, extra = installerPackage)
        }

        val appExitReporter = delegate.sessionStore as SessionPrefs
        val lastStartTime = appExitReporter.lastSession
        // sk_app_exit is sent only when lastSession and lastTime are both non-null; lastAppSession
        // may still be null.
        if (lastStartTime != null) {
            val lastActiveTime = appExitReporter.lastTime
            if (lastActiveTime != null) {
                val lastStopTime = appExitReporter.lastAppSession
                val exitDescription = describeLastExit(delegate.context)
                delegate.eventTracker.track(
                    "sk_app_exit",
                    text1 = lastStartTime,
                    text2 = lastStopTime,
                    text3 = lastActiveTime,
                    extra = exitDescription,
                )
            }
        }

        val soundManager = delegate.delegatingAppContext
        // Volume changes are collected in the sound manager's scope unless remote config disables
        // it.
        if (!isTrue(RemoteConfigManager.config.runtime.disable_sound_manager)) {
            soundManager.scope.launch { volumeChanges(delegate.context).collect(VolumeCollector(soundManager)) }
        }

        // A negative overrideAnalyticSegment means no override; 0 and above are reported.
        if (config.overrideAnalyticSegment >= 0) {
            delegate.eventTracker.track("override_segment", param1 = config.overrideAnalyticSegment)
        }

        delegate.remoteConfig
        val runtime = RemoteConfigManager.config.runtime
        if (runtime.debugMode) {
            delegate.eventTracker.track("debug")
        }
        // Power observers are registered only when the remote flag is exactly 0.
        if (runtime.device_power_manager_disabled == 0) {
            (delegate.powerHandler as PowerHandler)
            ServiceLocator.powerTracker.value.registerObservers()
        }

        launchTask { (delegate.installReferrerManager as InstallReferrerManager).init() }

        // The app is marked ready before the final load event is tracked.
        ServiceLocator.appReadyState.value.readyFlow.value = true
        // Load time is measured from the startTime the caller passed into start().
        val loadTime = delegate.timeDiffer.getDiff(startTime)
        val loadTimeMs = loadTime.inWholeMilliseconds.toInt()
        val uptimeMs = ServiceLocator.appStartTimer.value.elapsed().inWholeMilliseconds.toInt()
        delegate.eventTracker.track(
            "saykit_loaded",
            param1 = loadTimeMs,
            param2 = ServiceLocator.storage.value.startCount,
            param3 = uptimeMs,
        )

        // Marks start() as finished. Later calls still return early because the state is no longer
        // null.
        startProgress.value = true
    }

    // Reports the current init state to the callback on the main dispatcher
    private suspend fun onInitStateChanged() {
        val state = initState
        // The state is captured before switching dispatchers, so the callback receives the value
        // from the moment of the call even if initState changes meanwhile.
        withContext(delegate.coroutineContexts.mainDispatcher) { initStateChangedCallback?.callback(state) }
    }
}
