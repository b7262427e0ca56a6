package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * Everything the rewarded ad flow looks up: scopes, config, timing, caching and delegates.
 */
public interface RewardedDependencies {
    ScopeMarker getDeviceIdTracker();
    
    SdkComponent getSdkComponent();
    
    CoroutineScope getScope();
    
    ScopeHolder getScopeHolder();
    
    Logger getLogger();
    
    RemoteConfig getRemoteConfig();
    
    EventTracker getEventTracker();
    
    CurrentDuration getCurrentDuration();
    
    CacheKeyBuilder getCacheKeyBuilder();
    
    ExtendedListener getExtendedListener();
    
    AdStateProvider getAdStateProvider();
    
    TimeDiffer getTimeDiffer();
    
    RewardedDelegate getRewardedDelegate();
}
