package pellevan.saykit.core;

import android.content.Context;

/**
 * Accessor-only view. It offers two BannerLoader accessors, a primary one and a fallback.
 */
public interface AdBannerManagerDependencies {
   Logger getLogger();

   AnalyticsTracker getAnalyticsTracker();

   ComponentsHolder getComponentsHolder();

   BannerLoader getNativeLoadController();

   CrashlyticsWrapper getCrashReporter();

   ActivitySource getActivitySource();

   Context getContext();

   CoroutineDispatchers getCoroutineContexts();

   AdStateProvider getAdStateProvider();

   BannerLoader getBannerLoadController();

   RemoteConfigManager getRemoteConfig();
}
