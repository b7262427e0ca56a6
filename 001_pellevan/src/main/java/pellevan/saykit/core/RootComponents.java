package pellevan.saykit.core;

/**
 * The root that services are constructed with. It extends every view that a service reads through
 * a delegate, so one object returning the container's services satisfies them all. Each getter
 * name stands for one type across the views.
 */
public interface RootComponents extends
        AdComponents, AdContext, AdContextProvider, AdServices, AdServices2, AdsComponents,
        AdsDependencies, AdvertisingComponent, AnalyticsComponents, AppComponentProvider,
        AppComponents, AppComponents2, AppComponents3, AppContextProvider, AppContextProvider2,
        AppDependencies, AppIdentityProvider, AppInfoProvider2, AppInfoProvider3, AppKeyProvider,
        AppServices, ApplicationProvider, ChunkTracking, ClientProvider, ConfigProvider,
        ConfigProvider2, ContextAccess, ContextComponents, ContextLogger, ContextOwner,
        ContextProvider, ContextProvider2, ContextProvider4, ContextProvider5, ContextProvider6,
        ContextSource, CoreComponents, CoreServices, CoreServices2, CoreServices4,
        DatabaseProvider, DeviceIdAccess, EventContext, EventDeps, EventMemoryProvider, ExecutionProvider,
        ExtendedServices, GsonProvider, HttpContext, InstallerSourceHolder, LanguageDependencies,
        LoaderServices, LocalizationDependencies, Loggable, LoggerAccess, LoggerHolder,
        LoggerProvider, LoggerProvider2, LoggingServices, NetworkComponents, PlaybackTimeSource,
        PreferencesProvider, PreferencesProvider3, PreferencesSource, PrivacyAccess,
        RemoteConfigComponent, RewardedDependencies, SayKitComponent, ScopeProvider,
        ScopedContextProvider, ScopedProvider, ScopedServices, SdkComponentProvider, SdkComponents,
        SdkContext, SdkServices, SdkServices2, ServiceAccess, ServiceLocator4, ServiceLocator5,
        ServiceProvider2, ServicesAccess, ServicesProvider, SessionAccess, SessionComponents, StorageProvider,
        SystemInfoAccess, SystemInfoProvider, TimeSource, TimedConsentProvider, TimedServices,
        TimerComponents, TimingComponent, TimingSource, UserIdentity, VersionAccess, RepositoryServices {
}
