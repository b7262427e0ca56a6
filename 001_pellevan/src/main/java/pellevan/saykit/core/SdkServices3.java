/*
 * A lookup view for a component that needs clocks, a coroutine scope, activity access, analytics
 * state, logging, tracking and remote config.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * Service lookups used by SDK components, including coroutine scope and clocks.
 */
public interface SdkServices3 {
    CurrentDuration getCurrentDuration();
    
    BannerPresenter getInitMarker();
    
    AnalyticsStateStore getAnalyticsStateStore();
    
    ConnectivitySource getConfigMarker();
    
    CoroutineScope getScope();
    
    ActivitySource getActivitySource();
    
    /**
     * ServiceLocator builds TimeDiffer on the CurrentDuration clock.
     */
    TimeDiffer getTimeDiffer();
    
    Logger getLogger();
    
    AnalyticsTracker getEventTracker();
    
    RemoteConfigManager getRemoteConfig();
}
