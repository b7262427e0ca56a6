package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * Accessor-only view that bundles config, listener, logging, scopes, timing, ad state and cache
 * keys. Implementations provide every member.
 */
public interface ExtendedServices {
   ConfigSource getConfigSource();

   BaseListener getBaseListener();

   Logger getLogger();

   AnalyticsTracker getAnalyticsTracker();

   ComponentsHolder getComponentsHolder();

   CoroutineScope getScope();

   ScopeHolder getScopeHolder();

   CurrentDuration getCurrentDuration();

   TimeDiffer getTimeDiffer();

   AdStateProvider getAdStateProvider();

   SwitchableContract getSwitchableContract();

   ScopeMarker getScopeMarker();

   CacheKeyBuilder getCacheKeyBuilder();
}
