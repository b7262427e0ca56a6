package pellevan.saykit.core;

import android.content.Context;

/**
 * Accessor-only view. It offers two EmptyMarker accessors, a primary one and a fallback.
 */
public interface AdBannerManagerDependencies {
   Logger getLogger();

   AnalyticsTracker getAnalyticsTracker();

   ComponentsHolder getComponentsHolder();

   EmptyMarker getEmptyMarker();

   CrashlyticsWrapper getCrashReporter();

   ScopeHolder getScopeHolder();

   Context getContext();

   CoroutineDispatchers getCoroutineContexts();

   AdStateProvider getAdStateProvider();

   EmptyMarker getFallbackEmptyMarker();

   RemoteConfigManager getRemoteConfig();
}
