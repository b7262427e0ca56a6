package pellevan.saykit.core;

/**
 * The root that services are constructed with. It extends every view that a service reads through
 * a delegate, so one object returning the container's services satisfies them all. Each getter
 * name stands for one type across the views.
 */
public interface RootComponents extends
        AdFreezeTimerDependencies, InstallerInfoDependencies, PowerHandlerDependencies,
        AppUpdateDialogDependencies, AmountsTrackerDependencies, VolumeTrackingDependencies,
        SupportPageOpenerDependencies, AdvertisingIdHolderDependencies, AnalyticsComponents,
        PingUrlBuilderDependencies, EventComposerDependencies, SayCatalogueManagerDependencies,
        AppComponents3, FacebookLoggerDependencies, CrashlyticsWrapperDependencies,
        GoogleConsentPopupDependencies, AppIdentityProvider, AppVersionProviderDependencies,
        StoreLinkProviderDependencies, AppKeyProvider, SupportPageJsonFactoryDependencies,
        ApplicationProvider, ChunkTracking, ClientRecordDependencies, SystemStateTrackerDependencies,
        AppInstanceIdHolderDependencies, AdjustTrackerDependencies, ExternalBrowserDependencies,
        NetworkConnectionMonitorDependencies, ContextOwner, ContextProvider, CallbackRegistryDependencies,
        ReadyContextDependencies, CountryCodeDependencies, PushTokenProviderDependencies, ContextSource,
        CoreComponents, SessionTrackerDependencies, PurchaseCheckerDependencies, CrashReporterDependencies,
        SayKitStorageDependencies, DeviceIdProviderDependencies, EventContext, EventDeps,
        EventMemoryProvider, ExecutionProvider, InterstitialWaterfallDependencies, GsonProvider, HttpContext,
        InstallerSourceHolder, LanguageDependencies, AdBannerWebLoaderDependencies, LocalizationDependencies,
        Loggable, LoggerAccess, PlacementInfoHolderDependencies, LoggerProvider, LoggerProvider2,
        AdDeviceIdTrackerDependencies, SessionTimeTrackerDependencies, PlayingTimeTrackerDependencies,
        PreferencesProvider, GdprConsentStoreDependencies, PreferencesSource, PrivacyAccess,
        CommandAnalyticsDependencies, RewardedDependencies, SdkInitializerDependencies, ScopeProvider,
        ReviewFlowLauncherDependencies, GameContextStoreDependencies, LoaderPopupDependencies,
        AdBannerManagerDependencies, MigrationManagerDependencies, LiveUpdatesManagerDependencies,
        LiveUpdatesInteractorDependencies, CatalogueUrlFactoryDependencies, AnrTrackerDependencies,
        LiveUpdatesRepositoryDependencies, AdBannerLoadControllerDependencies, ServiceProvider2,
        UnityConsentControllerDependencies, ServicesProvider, CacheKeyBuilderDependencies, SessionComponents,
        PlayerPrefsTrackerDependencies, SystemInfoAccess, SystemInfoProvider, TimeSource,
        ConsentStorageDependencies, InstallReferrerManagerDependencies, TimerComponents,
        PreBidAdDependencies, TimingSource, UserIdentityWrapperDependencies, VersionAccess,
        ActivityFlowImplDependencies {
}
