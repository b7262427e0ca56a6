/*
 * Answers each dependency getter with a lazily created service from ServiceLocator, so a getter's
 * first call builds that service and later calls return the same instance. Each service is
 * constructed with Root, so it can reach its own dependencies through these same getters, and one
 * first call may create a chain of services. Many getters with different names and return types
 * read one Lazy, so they hand out one shared object. getApplication is the one getter that reads a
 * plain field instead of a Lazy. It, and any getter that forces the context Lazy, fails until
 * application has been set.
 */
package pellevan.saykit.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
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

/**
 * The root that every service is constructed with: each getter hands on a service of the
 * container, so a service reads its dependencies only through the views this implements.
 */
internal object Root : RootComponents {
    /**
     * getActivityProvider, getActivityTracker and getActivitySource all read activityTracker, so
     * they return the one ActivityFlowImpl.
     */
    override fun getActivityProvider(): ActivitySource = ServiceLocator.activityTracker.value
    override fun getAdInterstitialLostTracker(): InterstitialLostTracker = ServiceLocator.interstitialLostTracker.value
    /**
     * getPlayerState, getAnalyticsStorage, getAnalyticsStateStore, getConsentStorage,
     * getPersistedState, getSettings, getStorage and getWallet all read the storage Lazy.
     * Whichever runs first creates AnalyticsState and starts the storage writer, and all eight
     * return that one object.
     */
    override fun getPlayerState(): AnalyticsStateStore = ServiceLocator.storage.value
    /**
     * getAdStateProvider, getAdStateStore, getEventStore and getLiveUpdates all return the one
     * LiveUpdatesManager, typed as AdStateProvider.
     */
    override fun getAdStateProvider(): AdStateProvider = ServiceLocator.liveUpdatesManager.value
    override fun getAdStateStore(): AdStateProvider = ServiceLocator.liveUpdatesManager.value
    /**
     * adUnitResolver and cacheKeyBuilder are the same Lazy object, so this getter and
     * getCacheKeyBuilder return one CacheKeyBuilder.
     */
    override fun getAdUnitResolver(): CacheKeyBuilder = ServiceLocator.adUnitResolver.value
    override fun getSupportPageUrlFactory(): SupportPageUrlSource = ServiceLocator.supportPageUrlFactory.value
    override fun getInterstitialPostBiddingLoader(): BaseListener = ServiceLocator.interstitialPostBiddingLoader.value
    override fun getCommandAnalytics(): CommandSink = ServiceLocator.commandAnalytics.value
    /**
     * getAdvertisingId, getAdvertisingIdProvider and getIdfaProvider share the advertisingId Lazy.
     * getAdvertisingIdManager reads a separate Lazy built from SharedModule.
     */
    override fun getAdvertisingId(): AdvertisingIdProvider = ServiceLocator.advertisingId.value
    override fun getAdvertisingIdManager(): AdvertisingIdManager = ServiceLocator.advertisingIdManager.value
    override fun getAdvertisingIdProvider(): AdvertisingIdProvider = ServiceLocator.advertisingId.value
    /**
     * getAmazonLoader and getDeviceIdTracker are both typed AdLoadHelper but read different Lazy
     * fields, so they return different objects.
     */
    override fun getAmazonLoader(): AdLoadHelper = ServiceLocator.amazonLoader.value
    /**
     * getAnalytics, getAnalyticsTracker, getEventSink, getEventTracker and getAnalyticsSink all
     * return the one AnalyticsTracker from eventTracker.
     */
    override fun getAnalytics(): AnalyticsTracker = ServiceLocator.eventTracker.value
    override fun getInstallReferrerReader(): InstallReferrerReader = ServiceLocator.installReferrerReader.value
    override fun getAnalyticsStorage(): AnalyticsStorage = ServiceLocator.storage.value
    override fun getAnalyticsTracker(): AnalyticsTracker = ServiceLocator.eventTracker.value
    /**
     * getActivityCounter and getLifecycleTracker share lifecycleTracker, so both return one
     * ActivityLifecycleTracker.
     */
    override fun getActivityCounter(): ActivityLifecycleTracker = ServiceLocator.lifecycleTracker.value
    override fun getPlacementInfoHolder(): PlacementInfoHolder = ServiceLocator.placementInfoHolder.value
    override fun getAnrWatchdog(): AnrMonitor = ServiceLocator.anrMonitor.value
    /**
     * AppInfo is built from the context Lazy, so the first call requires application to be set.
     */
    override fun getAppInfo(): AppInfo = ServiceLocator.appInfo.value
    override fun getAppInstanceIdHolder(): AppInstanceIdHolder = ServiceLocator.appInstanceIdHolder.value
    /**
     * Returns the same AppInstanceIdHolder as getAppInstanceIdHolder.
     */
    override fun getAppKey(): AppInstanceIdHolder = ServiceLocator.appInstanceIdHolder.value
    override fun getAppUpdateConfig(): AppUpdateConfigSource = ServiceLocator.appUpdateConfig.value
    override fun getAppUpdateDialogPresenter(): AppUpdateDialogPresenter = ServiceLocator.appUpdateDialogPresenter.value
    override fun getAppUpdateLauncher(): AppUpdateLauncher = ServiceLocator.appUpdateLauncher.value
    override fun getAppUpdateStorage(): AppUpdateStorage = ServiceLocator.appUpdateStorage.value
    /**
     * Reads the lateinit field directly. Before it is assigned, Kotlin throws
     * UninitializedPropertyAccessException here.
     */
    override fun getApplication(): Application = ServiceLocator.application
    override fun getAssets(): AssetReader = ServiceLocator.assetReader.value
    override fun getInterstitialPreBiddingLoader(): SwitchableContract = ServiceLocator.interstitialPreBiddingLoader.value
    override fun getActivityTracker(): ActivitySource = ServiceLocator.activityTracker.value
    override fun getCacheKeyBuilder(): CacheKeyBuilder = ServiceLocator.cacheKeyBuilder.value
    override fun getClientRecord(): ClientRecord = ServiceLocator.clientRecord.value
    override fun getAnalyticsStateStore(): AnalyticsStateStore = ServiceLocator.storage.value
    /**
     * getComponents, getComponentsHolder, getGameConfigHolder, getRuntimeConfig and
     * getServicesHolder all read servicesHolder. The first four type the result as
     * ComponentsHolder; getServicesHolder returns it as ServicesHolder.
     */
    override fun getComponents(): ComponentsHolder = ServiceLocator.servicesHolder.value
    override fun getComponentsHolder(): ComponentsHolder = ServiceLocator.servicesHolder.value
    /**
     * getConfig and getMetaDataProvider both return the MetaDataConfig from appConfig. The same
     * object supplies serverUrl when the OkHttp client is created.
     */
    override fun getConfig(): ConfigSource = ServiceLocator.appConfig.value
    /**
     * Returns the SdkConfigHolder typed as SdkConfigSource, which declares no members, so callers
     * can only pass it on or check its type.
     */
    override fun getSdkConfigSource(): SdkConfigSource = ServiceLocator.localConfig.value
    override fun getConsentComponent(): ConsentComponent = ServiceLocator.consentPopup.value
    override fun getConsentStorage(): AnalyticsStateStore = ServiceLocator.storage.value
    /**
     * If application is unset, the Lazy's initializer throws. Kotlin's lazy does not cache a
     * failure, so a later call tries again.
     */
    override fun getContext(): Context = ServiceLocator.context.value
    /**
     * The scope from getScope runs on this object's backgroundContext.
     */
    override fun getCoroutineContexts(): CoroutineDispatchers = ServiceLocator.coroutineDispatchers.value
    override fun getCountryCode(): CountryCodeProvider = ServiceLocator.countryCode.value
    /**
     * getCrashReporter, getCrashlytics, getCrashlyticsWrapper and getErrorReporter all read
     * crashlytics, not the crashReporter Lazy. None of them installs the handler that
     * crashReporter installs when it is created.
     */
    override fun getCrashReporter(): CrashlyticsWrapper = ServiceLocator.crashlytics.value
    override fun getCrashHandlerInstaller(): CrashHandlerInstaller = ServiceLocator.crashHandlerInstaller.value
    override fun getCrashlytics(): CrashlyticsWrapper = ServiceLocator.crashlytics.value
    override fun getCrashlyticsWrapper(): CrashlyticsWrapper = ServiceLocator.crashlytics.value
    override fun getCurrentDateTime(): CurrentDateTime = ServiceLocator.currentDateTime.value
    override fun getCurrentDuration(): CurrentDuration = ServiceLocator.currentDuration.value
    override fun getAppVersionProvider(): CurrentVersionNameSource = ServiceLocator.appVersionWithSegment.value
    override fun getAppFilesDirectory(): AppFilesDirectory = ServiceLocator.appFilesDirectory.value
    override fun getDateTimeFormatter(): DateTimeFormatter = ServiceLocator.dateTimeFormatter.value
    override fun getDelegatingAppContext(): DelegatingAppContext = ServiceLocator.delegatingAppContext.value
    override fun getDelegatingAppEnvironment(): DelegatingAppEnvironment = ServiceLocator.delegatingAppEnvironment.value
    override fun getDelegatingClock(): DelegatingClock = ServiceLocator.delegatingClock.value
    override fun getCatalogueUrlFactory(): CatalogueUrlFactory = ServiceLocator.catalogueUrlFactory.value
    override fun getDeviceIdManager(): DeviceIdManager = ServiceLocator.deviceIdManager.value
    /**
     * getDeviceIdProvider, getDeviceIdSource and getIdfvProvider share deviceId and return one
     * DeviceIdProvider.
     */
    override fun getDeviceIdProvider(): DeviceIdSource = ServiceLocator.deviceId.value
    override fun getDeviceIdSource(): DeviceIdSource = ServiceLocator.deviceId.value
    override fun getDeviceName(): DeviceNameProvider = ServiceLocator.deviceName.value
    override fun getDeviceNameProvider(): DeviceNameProvider = ServiceLocator.deviceName.value
    override fun getDialogConfig(): DialogConfig = ServiceLocator.dialogConfig.value
    /**
     * experimentDeviceId is built from storage.value. Its first call therefore also creates the
     * storage service and starts its writer, if that has not already happened.
     */
    override fun getEdid(): EdidProvider = ServiceLocator.experimentDeviceId.value
    override fun getEdidProvider(): EdidProvider = ServiceLocator.experimentDeviceId.value
    override fun getElapsedTimer(): ElapsedTimer = ServiceLocator.appStartTimer.value
    /**
     * This getter and getBannerLoadController are both typed BannerLoader but read separate Lazy
     * fields: one built on the native ad types, the other on the banner ad types.
     */
    override fun getNativeLoadController(): BannerLoader = ServiceLocator.nativeLoadController.value
    /**
     * eventSender and endpointConfig are one Lazy, so this getter and getEventSender return the
     * same EndpointHolder.
     */
    override fun getEndpointConfig(): EndpointConfig = ServiceLocator.endpointConfig.value
    override fun getErrorReporter(): CrashlyticsWrapper = ServiceLocator.crashlytics.value
    override fun getEventComposer(): EventComposer = ServiceLocator.eventComposer.value
    override fun getEventCounter(): EventCounter = ServiceLocator.eventCounter.value
    override fun getEventMarker(): EventMarker = ServiceLocator.eventMarker.value
    override fun getPrefsDirectorySource(): PrefsDirectorySource = ServiceLocator.prefsDirectorySource.value
    override fun getEventSender(): EventSender = ServiceLocator.eventSender.value
    override fun getEventSink(): AnalyticsTracker = ServiceLocator.eventTracker.value
    override fun getEventStore(): AdStateProvider = ServiceLocator.liveUpdatesManager.value
    override fun getEventTracker(): AnalyticsTracker = ServiceLocator.eventTracker.value
    override fun getInstallReferrerManager(): InstallReferrerSource = ServiceLocator.installReferrerManager.value
    /**
     * Reads readyContext, the same Lazy as getReadyContext. ServiceLocator.appReadyState is a
     * different ReadyContext Lazy that no getter here reads.
     */
    override fun getFacebookHolder(): ReadyContext = ServiceLocator.readyContext.value
    override fun getFacebookLogger(): FacebookLogger = ServiceLocator.facebook.value
    override fun getBannerLoadController(): BannerLoader = ServiceLocator.bannerLoadController.value
    override fun getFileLocations(): SayKitStorage = ServiceLocator.sayKitStorage.value
    /**
     * fileStorage aliases fileTextUtils, so the FileStorage returned is the one FileTextUtils.
     */
    override fun getFileSystem(): FileStorage = ServiceLocator.fileStorage.value
    /**
     * getFirebaseAnalytics, getFirebaseAnalyticsWrapper and getFirebase return one
     * FirebaseAnalyticsWrapper.
     */
    override fun getFirebaseAnalytics(): FirebaseAnalyticsWrapper = ServiceLocator.firebase.value
    override fun getFirebaseAnalyticsWrapper(): FirebaseAnalyticsWrapper = ServiceLocator.firebase.value
    override fun getGameContext(): GameContextStore = ServiceLocator.gameContext.value
    override fun getGameKiller(): DelegatingLogger = ServiceLocator.gameKiller.value
    /**
     * Every caller shares one Gson created with default settings.
     */
    override fun getGson(): Gson = ServiceLocator.gson.value
    override fun getPowerHandler(): PowerStateSource = ServiceLocator.powerHandler.value
    override fun getUrlOpener(): UrlOpener = ServiceLocator.urlOpener.value
    override fun getHttpCall(): HttpCall = ServiceLocator.httpCall.value
    override fun getJsonPostClient(): JsonPostClient = ServiceLocator.jsonPostClient.value
    override fun getIdGenerator(): IdGenerator = ServiceLocator.idGenerator.value
    override fun getPersistedState(): AnalyticsStateStore = ServiceLocator.storage.value
    override fun getIdfaProvider(): AdvertisingIdProvider = ServiceLocator.advertisingId.value
    override fun getIdfvProvider(): DeviceIdSource = ServiceLocator.deviceId.value
    override fun getInstallTime(): FirstStartTime = ServiceLocator.installTime.value
    /**
     * installerSource aliases installerInfo, so this returns the InstallerInfo instance.
     */
    override fun getInstallerSource(): InstallerSource = ServiceLocator.installerSource.value
    override fun getInstallerSourceWrapper(): InstallerSourceWrapper = ServiceLocator.installerSourceWrapper.value
    override fun getNetworkMonitor(): ConnectivitySource = ServiceLocator.networkMonitor.value
    override fun getLanguageCodes(): LanguageCodes = ServiceLocator.languageCodes.value
    /**
     * getLanguageManager, getLanguageManagerHolder and getLocale all return the one
     * LanguageManager.
     */
    override fun getLanguageManager(): LanguageManager = ServiceLocator.languageManager.value
    override fun getLanguageManagerHolder(): LanguageManagerHolder = ServiceLocator.languageManager.value
    override fun getLiveUpdateApi(): LiveUpdateApi = ServiceLocator.liveUpdateApi.value
    override fun getLiveUpdateTimer(): LiveUpdateTimer = ServiceLocator.liveUpdateTimer.value
    override fun getLiveUpdates(): AdStateProvider = ServiceLocator.liveUpdatesManager.value
    override fun getLocale(): LanguageManagerHolder = ServiceLocator.languageManager.value
    override fun getLocalizationAccess(): LocalizationAccess = ServiceLocator.localizationHolder.value
    /**
     * getLocalizationSerializer, getSerializer and getSerializerHolder all return one
     * GsonSerializer.
     */
    override fun getLocalizationSerializer(): GsonSerializer = ServiceLocator.serializer.value
    override fun getLogger(): Logger = ServiceLocator.logger.value
    override fun getMemoryInfo(): MemoryInfo = ServiceLocator.memoryInfo.value
    override fun getMetaDataProvider(): MetaDataProvider = ServiceLocator.appConfig.value
    override fun getInterstitialPool(): InterstitialPool = ServiceLocator.interstitialPool.value
    override fun getJwtSigner(): PayloadSigner = ServiceLocator.jwtSigner.value
    override fun getFirebase(): FirebaseAnalyticsWrapper = ServiceLocator.firebase.value
    /**
     * The client is created once. Its ServerUrlInterceptor receives serverUrl as it stands at that
     * moment.
     */
    override fun getOkHttpClient(): OkHttpClient = ServiceLocator.okHttpClient.value
    /**
     * persistence, sessionStore and timers all alias sessionPrefs, so getPersistence,
     * getSessionStore and getTimers return one SessionPrefs.
     */
    override fun getPersistence(): SessionStore = ServiceLocator.persistence.value
    override fun getPingUrlBuilder(): PingUrlBuilder = ServiceLocator.pingUrlBuilder.value
    override fun getPlaceholder(): Placeholder = ServiceLocator.placeholder.value
    override fun getPlaceholder2(): Placeholder2 = ServiceLocator.placeholder2.value
    override fun getPlaceholderMarker(): PlaceholderMarker = ServiceLocator.placeholderMarker.value
    override fun getSupportPageJsonFactory(): SupportPageJsonSource = ServiceLocator.supportPageJsonFactory.value
    override fun getGameConfigHolder(): ComponentsHolder = ServiceLocator.servicesHolder.value
    /**
     * getPlayTime, getPlayingTimeHost and getPlayingTimeTracker return the one PlayingTimeTracker.
     */
    override fun getPlayTime(): PlayingTimeHost = ServiceLocator.playingTimeTracker.value
    override fun getPlayerIdHolder(): PlayerIdSource = ServiceLocator.playerIdHolder.value
    override fun getPlayingTimeHost(): PlayingTimeHost = ServiceLocator.playingTimeTracker.value
    override fun getPostBiddingLoader(): ExtendedListener = ServiceLocator.postBiddingLoader.value
    override fun getPreBiddingLoader(): RewardedPreBidder = ServiceLocator.preBiddingLoader.value
    /**
     * This getter and getSecurePreferences return the same SharedPreferences file, saykit, opened
     * in MODE_PRIVATE.
     */
    override fun getPreferences(): SharedPreferences = ServiceLocator.sharedPreferences.value
    /**
     * The PreferencesHolder handed out is the GdprConsentStore instance.
     */
    override fun getPreferencesHolder(): PreferencesHolder = ServiceLocator.gdprConsentStore.value
    override fun getPrefsConfig(): PrefsConfig = ServiceLocator.prefsConfig.value
    override fun getReadyContext(): ReadyContext = ServiceLocator.readyContext.value
    /**
     * getReadyState and getReadyStateHolder share appStateTracker.
     */
    override fun getReadyState(): ReadyStateHolder = ServiceLocator.appStateTracker.value
    override fun getReadyStateHolder(): ReadyStateHolder = ServiceLocator.appStateTracker.value
    /**
     * remoteConfig, remoteConfigManager and remoteConfigRepository are one Lazy wrapping the
     * RemoteConfigManager object, so all three getters return that object.
     */
    override fun getRemoteConfig(): RemoteConfigManager = ServiceLocator.remoteConfig.value
    override fun getRemoteConfigManager(): RemoteConfigManager = ServiceLocator.remoteConfigManager.value
    override fun getRemoteConfigRepository(): RemoteConfigManager = ServiceLocator.remoteConfigRepository.value
    override fun getRepository(): ClientRecord = ServiceLocator.clientRecord.value
    override fun getPlayingTimeTracker(): PlayingTimeHost = ServiceLocator.playingTimeTracker.value
    override fun getLifecycleTracker(): ActivityLifecycleTracker = ServiceLocator.lifecycleTracker.value
    /**
     * AppInstanceIdTracker comes from its own Lazy, separate from the AppInstanceIdHolder that
     * getAppInstanceIdHolder returns.
     */
    override fun getIdProvider(): AppInstanceIdTracker = ServiceLocator.idProvider.value
    override fun getMigrationManager(): MigrationManager = ServiceLocator.migrationManager.value
    override fun getConsentManager(): ConsentManagerImpl = ServiceLocator.consentManager.value
    override fun getReportData(): ReportData = ServiceLocator.reportData.value
    /**
     * Same MigrationManager as getMigrationManager, typed here as MigrationMarker.
     */
    override fun getMigration(): MigrationMarker = ServiceLocator.migrationManager.value
    override fun getCallbackRegistry(): CallbackRegistry = ServiceLocator.callbackRegistry.value
    /**
     * rewardedServices aliases rewardedLoader, so this returns the RewardedLoader.
     */
    override fun getRewardedServices(): RewardedServices = ServiceLocator.rewardedServices.value
    override fun getRuntimeConfig(): ComponentsHolder = ServiceLocator.servicesHolder.value
    override fun getSayKitStorage(): SayKitStorage = ServiceLocator.sayKitStorage.value
    /**
     * The scope carries a SupervisorJob, so a failing child coroutine cancels neither its siblings
     * nor the scope.
     */
    override fun getScope(): CoroutineScope = ServiceLocator.coroutineScopeLogic.value
    override fun getActivitySource(): ActivitySource = ServiceLocator.activityTracker.value
    override fun getDeviceIdTracker(): AdLoadHelper = ServiceLocator.deviceIdTracker.value
    /**
     * getSdkInfo, getSdkVersion and getSdkVersionSource return one SdkVersionProvider.
     */
    override fun getSdkInfo(): SdkVersionSource = ServiceLocator.sdkInfo.value
    override fun getSdkVersion(): SdkVersionSource = ServiceLocator.sdkInfo.value
    override fun getSecurePreferences(): SharedPreferences = ServiceLocator.sharedPreferences.value
    override fun getSerializer(): GsonSerializer = ServiceLocator.serializer.value
    override fun getSerializerHolder(): GsonSerializer = ServiceLocator.serializer.value
    override fun getServicesHolder(): ServicesHolder = ServiceLocator.servicesHolder.value
    override fun getServicesProvider(): DelegatingServicesProvider = ServiceLocator.servicesProvider.value
    override fun getAnalyticsSink(): AnalyticsTracker = ServiceLocator.eventTracker.value
    override fun getSessionStore(): SessionStore = ServiceLocator.sessionStore.value
    override fun getSessionTimeTracker(): SessionTimeTracker = ServiceLocator.sessionTimeTracker.value
    override fun getSessionTracker(): SessionTracker = ServiceLocator.sessionTracker.value
    override fun getSettings(): AnalyticsStateStore = ServiceLocator.storage.value
    override fun getAppSessionTracker(): AppSessionSource = ServiceLocator.appSessionTracker.value
    override fun getSdkVersionSource(): SdkVersionSource = ServiceLocator.sdkInfo.value
    override fun getStorage(): AnalyticsStateStore = ServiceLocator.storage.value
    override fun getStorageConfig(): StorageConfig = ServiceLocator.storageConfig.value
    override fun getSystemInfo(): SystemInfo = ServiceLocator.systemInfo.value
    override fun getTimeDiffer(): TimeDiffer = ServiceLocator.timeDiffer.value
    override fun getAdjustTracker(): AdjustTracker = ServiceLocator.adjustTracker.value
    override fun getTimeSourceWrapper(): TimeSourceWrapper = ServiceLocator.timeSourceWrapper.value
    override fun getTimers(): SessionStore = ServiceLocator.timers.value
    /**
     * The Lazy wraps the UrlAllowlist object itself, so every call returns that object.
     */
    override fun getUrlAllowlist(): UrlAllowlist = ServiceLocator.urlAllowlist.value
    override fun getLiveUpdatesInteractor(): LiveUpdatesClient = ServiceLocator.liveUpdatesInteractor.value
    override fun getWallet(): AnalyticsStateStore = ServiceLocator.storage.value
}
