/*
 * Holds one Kotlin Lazy per service, grouped by area. Root's getters read these fields, so the
 * first use of one service can create a chain of others it depends on. Several fields reuse
 * another field's Lazy object, so lookups under different names return one instance. Start-up
 * needs application assigned before anything forces the context Lazy; onApplicationAttached then
 * creates SdkInitializer and runs initialize. Kotlin's default lazy is synchronized, so concurrent
 * first reads still construct each service once.
 */
package pellevan.saykit.core

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SystemInfo
import pellevan.shared.util.SharedModule
import kotlinx.coroutines.SupervisorJob

/**
 * The service container. Each service is created once, on first use, and takes [instance] as its
 * dependencies, so no service is built anywhere else. Java reads a service as `ServiceLocator.x.getValue()`.
 */
internal object ServiceLocator {
    @Volatile
    @JvmField
    var isFirstAttach = true

    /** Set by the first attachActivity, before any service that needs a context is created. */
    @JvmStatic
    lateinit var application: Application

    /** The dependencies every service is constructed with. */
    @JvmField
    val instance = Root

    /**
     * Suspends until SdkInitializer.initialize returns. The first call also constructs the
     * SdkInitializer with Root.
     */
    suspend fun onApplicationAttached() = initializer.value.initialize()

    // region core
    @JvmField val context = lazy<Context> { application.applicationContext }
    @JvmField val logger = lazy { AndroidLogger() }
    /**
     * Forcing this forces context, so application must be set. The file is named saykit and is
     * private to the app.
     */
    @JvmField val sharedPreferences = lazy { context.value.getSharedPreferences("saykit", Context.MODE_PRIVATE) }
    @JvmField val coroutineDispatchers = lazy { CoroutineDispatchers() }
    /**
     * SupervisorJob keeps one failed child from cancelling the others or the scope. The background
     * context from coroutineDispatchers is the scope's dispatcher.
     */
    @JvmField val coroutineScopeLogic = lazy { CoroutineScope(SupervisorJob() + coroutineDispatchers.value.backgroundContext) }
    @JvmField val gson = lazy { Gson() }
    @JvmField val serializer = lazy { GsonSerializer(instance) }
    @JvmField val fileTextUtils = lazy { FileTextUtils() }
    /**
     * Reuses the fileTextUtils Lazy object, so both fields yield one FileTextUtils.
     */
    @JvmField val fileStorage = fileTextUtils
    @JvmField val appFilesDirectory = lazy { AppFilesDirectoryImpl(instance) }
    @JvmField val prefsConfig = lazy { PrefsFileNameProvider(instance) }
    @JvmField val prefsDirectorySource = lazy { StorageDirectoryProvider(instance) }
    @JvmField val storageConfig = lazy { StorageConfig(instance) }
    @JvmField val sayKitStorage = lazy { SayKitStorage(instance) }
    @JvmField val assetReader = lazy { AssetReader(instance) }
    /**
     * The collector is launched inside the lazy body, before AnalyticsState is built. It starts
     * with the first successful read of storage and is not launched again once the value is
     * cached. It runs in coroutineScopeLogic on the IO dispatcher.
     */
    @JvmField val storage = lazy {
        // StorageWriter writes StorageState to its file on each change, for as long as the app runs.
        coroutineScopeLogic.value.launch(Dispatchers.IO) { StorageState.changes.collect(StorageWriter.INSTANCE) }
        AnalyticsState(instance)
    }
    @JvmField val sessionPrefs = lazy { SessionPrefs(instance) }
    @JvmField val appStartTimer = lazy { ElapsedTimer(instance) }
    @JvmField val memoryInfo = lazy { MemoryInfo(instance) }
    @JvmField val appConfig = lazy { MetaDataConfig(instance) }
    @JvmField val appInstanceIdHolder = lazy { AppInstanceIdHolder(instance) }
    @JvmField val sdkInfo = lazy { SdkVersionProvider(instance) }
    @JvmField val appVersionWithSegment = lazy { AppVersionProvider(instance) }
    @JvmField val deviceId = lazy { DeviceIdProvider(instance) }
    /**
     * Forces systemInfo, and through it context, then hands out its device property.
     */
    @JvmField val deviceInfo = lazy { systemInfo.value.device }
    @JvmField val advertisingId = lazy { AdvertisingIdHolder(instance) }
    /**
     * An alias of advertisingId, sharing its instance.
     */
    @JvmField val advertisingIdAccess = advertisingId
    @JvmField val gameContext = lazy { GameContextStore(instance) }
    @JvmField val userId = lazy { UserIdentityWrapper(instance) }
    @JvmField val localConfig = lazy { SdkConfigHolder() }
    @JvmField val installerInfo = lazy { InstallerInfo(instance) }
    @JvmField val identityProviderWrapper = lazy { IdentityProviderWrapper(instance) }
    /**
     * AppInfo and SystemInfo take the context directly instead of Root.
     */
    @JvmField val appInfo = lazy { AppInfo(context.value) }
    @JvmField val systemInfo = lazy { SystemInfo(context.value) }
    @JvmField val currentDateTime = lazy { CurrentDateTime() }
    @JvmField val currentDuration = lazy { CurrentDuration() }
    @JvmField val timeDiffer = lazy { TimeDiffer(currentDuration.value) }
    @JvmField val dateTimeFormatter = lazy { DateTimeFormatter() }
    @JvmField val idGenerator = lazy { IdGenerator() }
    /**
     * Both ID managers are built from SharedModule instead of Root.
     */
    @JvmField val deviceIdManager = lazy { DeviceIdManager(SharedModule) }
    @JvmField val advertisingIdManager = lazy { AdvertisingIdManager(SharedModule) }
    /**
     * serverUrl is read once, here. If it is null, the interceptor passes requests through. If
     * OkHttp cannot parse it, HttpUrl.get throws and this Lazy fails to initialize.
     */
    @JvmField val okHttpClient = lazy { OkHttpClient.Builder().addInterceptor(ServerUrlInterceptor(appConfig.value.serverUrl)).build() }
    @JvmField val deviceName = lazy { DeviceDescriber(instance) }
    /**
     * Takes storage.value instead of Root, so creating this also creates storage and launches its
     * writer.
     */
    @JvmField val experimentDeviceId = lazy { EdidProviderImpl(storage.value) }
    @JvmField val playerIdHolder = lazy { PlayerIdSourceImpl() }
    /**
     * appReadyState further down is a separate Lazy, so the two fields give two distinct
     * ReadyContext instances.
     */
    @JvmField val readyContext = lazy { ReadyContext(instance) }
    @JvmField val reportData = lazy { ReportData() }
    @JvmField val crashHandlerInstaller = lazy { CrashHandlerInstaller() }
    @JvmField val languageCodes = lazy { LanguageCodes() }
    @JvmField val installTime = lazy { FirstStartTime() }
    /**
     * An alias of installerInfo, so InstallerInfo serves as the installer source.
     */
    @JvmField val installerSource = installerInfo
    @JvmField val installerSourceWrapper = lazy { InstallerSourceWrapper(instance) }
    @JvmField val servicesHolder = lazy { ServicesHolder() }
    @JvmField val servicesProvider = lazy { DelegatingServicesProvider(instance) }
    @JvmField val delegatingAppContext = lazy { DelegatingAppContext(instance) }
    @JvmField val delegatingAppEnvironment = lazy { DelegatingAppEnvironment(instance) }
    @JvmField val delegatingClock = lazy { DelegatingClock(instance) }
    @JvmField val gameKiller = lazy { DelegatingLogger(instance) }
    @JvmField val timeSourceWrapper = lazy { TimeSourceWrapper(instance) }
    @JvmField val clientRecord = lazy { ClientRecord(instance) }
    @JvmField val callbackRegistry = lazy { CallbackRegistry(instance) }
    /**
     * sessionStore, persistence and timers all reuse sessionPrefs, giving one SessionPrefs.
     */
    @JvmField val sessionStore = sessionPrefs
    @JvmField val persistence = sessionPrefs
    @JvmField val timers = sessionPrefs
    @JvmField val gdprConsentStore = lazy { GdprConsentStore(instance) }
    @JvmField val placementInfoHolder = lazy { PlacementInfoHolder(instance) }
    @JvmField val placeholder = lazy { Placeholder() }
    @JvmField val placeholder2 = lazy { Placeholder2() }
    @JvmField val placeholderMarker = lazy { PlaceholderMarker() }
    /**
     * Wraps the UrlAllowlist object, which exists apart from this Lazy.
     */
    @JvmField val urlAllowlist = lazy { UrlAllowlist }
    // endregion

    // region crash reporting, Firebase, Facebook
    @JvmField val crashlytics = lazy { CrashlyticsWrapper(instance) }
    /**
     * also installs the handler before the Lazy returns, so installation happens exactly once, on
     * first read.
     */
    @JvmField val crashReporter = lazy { CrashReporter(instance).also { it.installHandler() } }
    @JvmField val firebase = lazy { FirebaseAnalyticsWrapper(instance) }
    @JvmField val facebook = lazy { FacebookLogger(instance) }
    // endregion

    // region start-up
    @JvmField val initializer = lazy { SdkInitializer(instance) }
    @JvmField val activityTracker = lazy { ActivityFlowImpl(instance) }
    @JvmField val appStateTracker = lazy { ReadyStateHolder(instance) }
    @JvmField val appReadyState = lazy { ReadyContext(instance) }
    @JvmField val lifecycleTracker = lazy { ActivityLifecycleTracker(instance) }
    @JvmField val idProvider = lazy { AppInstanceIdTracker(instance) }
    // endregion

    // region analytics
    @JvmField val eventSender = lazy { EndpointHolder(instance) }
    /**
     * Aliases eventSender, so EndpointHolder serves as both the sender and the endpoint config.
     */
    @JvmField val endpointConfig = eventSender
    @JvmField val eventComposer = lazy { EventComposer(instance) }
    @JvmField val eventTracker = lazy { AnalyticsTracker(instance) }
    /**
     * Aliases eventTracker.
     */
    @JvmField val analyticsTracker = eventTracker
    @JvmField val amountsTracker = lazy { AmountsTracker(instance) }
    @JvmField val chunkTracker = lazy { ChunkTracker(instance) }
    @JvmField val playingTimeTracker = lazy { PlayingTimeTracker(instance) }
    @JvmField val sessionTracker = lazy { SessionTracker(instance) }
    @JvmField val memoryTracker = lazy { EventMemoryHolder(instance) }
    /**
     * Aliases memoryTracker, so the EventMemoryHolder is also the event marker.
     */
    @JvmField val eventMarker = memoryTracker
    @JvmField val commandAnalytics = lazy { CommandAnalytics(instance) }
    @JvmField val sessionTimeTracker = lazy { SessionTimeTracker(instance) }
    @JvmField val appSessionTracker = lazy { AppSessionTracker(instance) }
    @JvmField val eventCounter = lazy { EventCounter() }
    // endregion

    // region runtime info, device state
    @JvmField val powerTracker = lazy { SystemStateTracker(instance) }
    @JvmField val powerHandler = lazy { PowerHandler(instance) }
    @JvmField val anrTracker = lazy { AnrTracker(instance) }
    @JvmField val anrMonitor = lazy { AnrMonitor() }
    @JvmField val networkMonitor = lazy { NetworkConnectionMonitor(instance) }
    // endregion

    // region remote config, localization, language
    @JvmField val remoteConfigManager = lazy { RemoteConfigManager }
    @JvmField val remoteConfig = remoteConfigManager
    @JvmField val remoteConfigRepository = remoteConfigManager
    @JvmField val httpCall = lazy { HttpCall(instance) }
    @JvmField val migrationManager = lazy { MigrationManager(instance) }
    @JvmField val liveRequestsManager = lazy { LiveServerRequester(instance) }
    @JvmField val localizationHolder = lazy { LocalizationManager(instance) }
    @JvmField val languageManager = lazy { LanguageManager(instance) }
    // endregion

    // region live updates
    @JvmField val liveUpdatesManager = lazy { LiveUpdatesManager(instance) }
    @JvmField val liveUpdateTimer = lazy { LiveUpdateTimer(instance) }
    @JvmField val pingUrlBuilder = lazy { PingUrlBuilder(instance) }
    @JvmField val liveUpdateApi = lazy { LiveUpdatesRepository(instance) }
    @JvmField val liveUpdatesInteractor = lazy { LiveUpdatesInteractor(instance) }
    // endregion

    // region ads
    @JvmField val rewardedLoader = lazy { RewardedLoader(instance) }
    @JvmField val adBannerManager = lazy { AdBannerManager(instance) }
    @JvmField val bannerNoFillTracker = lazy { NoFillTracker(instance) }
    @JvmField val interstitialLostTracker = lazy { InterstitialLostTracker(instance) }
    @JvmField val countryCode = lazy { CountryCodeHolder(instance) }
    @JvmField val amazonLoader = lazy { AmazonAdFetcherImpl(instance) }
    @JvmField val deviceIdTracker = lazy { AdDeviceIdTracker(instance) }
    @JvmField val interstitialPostBiddingLoader = lazy { InterstitialPostBiddingLoader(instance) }
    @JvmField val interstitialPreBiddingLoader = lazy { InterstitialPreBiddingLoader(instance) }
    @JvmField val interstitialPool = lazy { InterstitialLoader(instance) }
    /**
     * Aliases rewardedLoader.
     */
    @JvmField val rewardedServices = rewardedLoader
    @JvmField val postBiddingLoader = lazy { RewardedPostBiddingLoader(instance) }
    @JvmField val preBiddingLoader = lazy { RewardedPreBiddingLoader(instance) }
    /**
     * Arguments are the base ad type, then the bidding type, then a separate NativeAdListener for
     * each, and Root.
     */
    @JvmField val nativeLoadController = lazy { AdBannerLoadController(AdType.NativeBase, AdType.NativeBidding, NativeAdListener(instance), NativeAdListener(instance), instance) }
    /**
     * The same shape as the native controller, with banner ad types and a separate
     * AdBannerWebLoader for each type.
     */
    @JvmField val bannerLoadController = lazy { AdBannerLoadController(AdType.BannerBase, AdType.BannerBidding, AdBannerWebLoader(instance), AdBannerWebLoader(instance), instance) }
    @JvmField val adUnitResolver = lazy { CacheKeyBuilder(instance) }
    /**
     * Aliases adUnitResolver, so both names give one CacheKeyBuilder.
     */
    @JvmField val cacheKeyBuilder = adUnitResolver
    @JvmField val adCounters = lazy { AdCountersImpl(instance) }
    // endregion

    // region consent
    @JvmField val consentManager = lazy { ConsentManagerImpl(instance) }
    @JvmField val consentStorage = lazy { ConsentStorage(instance) }
    @JvmField val consentMediation = lazy { ConsentMediation(instance) }
    @JvmField val googleConsentPopup = lazy { ConsentManager(instance) }
    @JvmField val consentPopup = lazy { ConsentPopup(instance) }
    @JvmField val unityConsentController = lazy { UnityConsentController(instance) }
    @JvmField val privacyPolicy = lazy { PrivacyDelegate(instance) }
    // endregion

    // region purchases
    @JvmField val purchaseChecker = lazy { PurchaseCheckerImpl(instance) }
    @JvmField val jsonPostClient = lazy { JsonPostClient(instance) }
    @JvmField val googlePlaySubscriptions = lazy { GooglePlaySubscriptions(instance) }
    // endregion

    // region attribution
    @JvmField val adjustTracker = lazy { AdjustTracker(instance) }
    @JvmField val installReferrerManager = lazy { InstallReferrerManager(instance) }
    @JvmField val attributionUrlBuilder = lazy { AttributionUrlBuilder() }
    @JvmField val attributionPayloadBuilder = lazy { AttributionPayloadBuilder() }
    @JvmField val installReferrerReader = lazy { InstallReferrerReader(instance) }
    // endregion

    // region notifications, rate app, support page, catalogue, app update
    @JvmField val rateAppState = lazy { RateAppState(instance) }
    @JvmField val pushTokenProvider = lazy { PushTokenProvider(instance) }
    @JvmField val reviewFlowLauncher = lazy { ReviewFlowLauncher(instance) }
    @JvmField val supportPage = lazy { SupportPageOpener(instance) }
    @JvmField val supportPageUrlFactory = lazy { SupportPageUrlFactory(instance) }
    @JvmField val supportPageJsonFactory = lazy { SupportPageJsonFactory(instance) }
    @JvmField val jwtSigner = lazy { JwtSigner(instance) }
    @JvmField val catalogueUrlFactory = lazy { CatalogueUrlFactory(instance) }
    @JvmField val appUpdateDialogPresenter = lazy { AppUpdateDialogPresenter(instance) }
    @JvmField val appUpdateManager = lazy { AppUpdateManager(instance) }
    @JvmField val dialogConfig = lazy { DialogConfig(instance) }
    @JvmField val appUpdateStorage = lazy { AppUpdateStorage() }
    @JvmField val appUpdateConfig = lazy { AppUpdateConfigSource(instance) }
    @JvmField val appUpdateLauncher = lazy { AppUpdateLauncher(instance) }
    @JvmField val urlOpener = lazy { DefaultUrlOpener(instance) }
    @JvmField val sayCatalogueManager = lazy { SayCatalogueManager(instance) }
    // endregion
}
