package pellevan.saykit.core

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

/**
 * The service container. Each service is created once, on first use, and takes [instance] as its
 * dependencies, so no service is built anywhere else. Java reads a service as `ServiceLocator.x.getValue()`.
 */
object ServiceLocator {
    @Volatile
    @JvmField
    var isFirstAttach = true

    /** Set by the first attachActivity, before any service that needs a context is created. */
    @JvmStatic
    lateinit var application: Application

    /** The dependencies every service is constructed with. */
    @JvmField
    val instance: RootComponents = Root

    suspend fun onApplicationAttached() = initializer.value.initialize()

    // region core
    @JvmField val context = lazy<Context> { application.applicationContext }
    @JvmField val logger = lazy { AndroidLogger() }
    @JvmField val sharedPreferences = lazy { context.value.getSharedPreferences("saykit", Context.MODE_PRIVATE) }
    @JvmField val coroutineDispatchers = lazy { CoroutineDispatchers() }
    @JvmField val coroutineScopeLogic = lazy { CoroutineScope(SupervisorJob()) + coroutineDispatchers.value.backgroundContext }
    @JvmField val gson = lazy { Gson() }
    @JvmField val serializer = lazy { GsonSerializer(instance) }
    @JvmField val fileTextUtils = lazy { FileTextUtils() }
    @JvmField val sayKitStorage = lazy { SayKitStorage(instance) }
    @JvmField val assetReader = lazy { AssetReader(instance) }
    @JvmField val storage = lazy { AnalyticsState(instance) }
    @JvmField val sessionPrefs = lazy { SessionPrefs(instance) }
    @JvmField val appStartTimer = lazy { ElapsedTimer(instance) }
    @JvmField val memoryInfo = lazy { MemoryInfo(instance) }
    @JvmField val appConfig = lazy { MetaDataConfig(instance) }
    @JvmField val appInstanceIdHolder = lazy { AppInstanceIdHolder(instance) }
    @JvmField val sdkInfo = lazy { SdkVersionProvider(instance) }
    @JvmField val appVersionWithSegment = lazy { AppVersionProvider(instance) }
    @JvmField val deviceId = lazy { DeviceIdProvider(instance) }
    @JvmField val deviceInfo = lazy { DeviceDescriber(instance) }
    @JvmField val advertisingId = lazy { AdvertisingIdHolder(instance) }
    @JvmField val gameContext = lazy { GameContextStore(instance) }
    @JvmField val userId = lazy { UserIdentityWrapper(instance) }
    @JvmField val localConfig = lazy { SdkConfigHolder() }
    @JvmField val installerInfo = lazy { InstallerInfo(instance) }
    @JvmField val identityProviderWrapper = lazy { IdentityProviderWrapper(instance) }
    // endregion

    // region crash reporting, Firebase, Facebook
    @JvmField val crashlytics = lazy { CrashlyticsWrapper(instance) }
    @JvmField val crashReporter = lazy { CrashReporter(instance).also { it.installHandler() } }
    @JvmField val firebase = lazy { FirebaseAnalyticsWrapper(instance) }
    @JvmField val facebook = lazy { FacebookLogger(instance) }
    // endregion

    // region start-up
    @JvmField val initializer = lazy { SdkInitializer(instance) }
    @JvmField val activityTracker = lazy { ActivityTrackerImpl(instance) }
    @JvmField val appStateTracker = lazy { ReadyStateHolder(instance) }
    // endregion

    // region analytics
    @JvmField val httpClient = lazy { EndpointHolder(instance) }
    @JvmField val eventComposer = lazy { EventComposer(instance) }
    @JvmField val eventTracker = lazy { AnalyticsTracker(instance) }
    @JvmField val amountsTracker = lazy { AmountsTracker(instance) }
    @JvmField val chunkTracker = lazy { ChunkTracker(instance) }
    @JvmField val playingTimeTracker = lazy { PlayingTimeTracker(instance) }
    @JvmField val sessionTracker = lazy { SessionTracker(instance) }
    @JvmField val memoryTracker = lazy { EventMemoryHolder(instance) }
    // endregion

    // region runtime info, device state
    @JvmField val powerTracker = lazy { SystemStateTracker(instance) }
    @JvmField val powerHandler = lazy { PowerHandler(instance) }
    @JvmField val anrWatchdog = lazy { AnrTracker(instance) }
    // endregion

    // region remote config, localization, language
    @JvmField val remoteConfigManager = lazy { ConfigFetchJob(null) }
    @JvmField val migrationManager = lazy { MigrationManager(instance) }
    @JvmField val liveRequestsManager = lazy { LiveServerRequester(instance) }
    @JvmField val localizationHolder = lazy { LocalizationManager(instance) }
    @JvmField val languageManager = lazy { LanguageManager(instance) }
    // endregion

    // region live updates
    @JvmField val liveUpdatesManager = lazy { LiveUpdatesManager(instance) }
    // endregion

    // region ads
    @JvmField val rewardedLoader = lazy { RewardedLoader(instance) }
    @JvmField val adBannerManager = lazy { AdBannerManager(instance) }
    @JvmField val bannerNoFillTracker = lazy { NoFillTracker(instance) }
    @JvmField val interstitialLostTracker = lazy { InterstitialLostTracker(instance) }
    @JvmField val countryCode = lazy { CountryCodeProvider2(instance) }
    // endregion

    // region consent
    @JvmField val consentManager = lazy { ConsentManagerImpl(instance) }
    // endregion

    // region purchases
    @JvmField val purchaseChecker = lazy { PurchaseChecker2(instance) }
    // endregion

    // region attribution
    @JvmField val adjustTracker = lazy { AdjustTracker(instance) }
    @JvmField val attributionUrlBuilder = lazy { AttributionUrlBuilder() }
    // endregion

    // region notifications, rate app, support page, catalogue, app update
    @JvmField val rateAppState = lazy { RateAppState(instance) }
    @JvmField val supportPage = lazy { SupportPageOpener(instance) }
    @JvmField val sayCatalogueManager = lazy { SayCatalogueManager(instance) }
    // endregion
}
