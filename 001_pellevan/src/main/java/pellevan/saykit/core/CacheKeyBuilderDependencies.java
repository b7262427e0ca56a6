package pellevan.saykit.core;

/**
 * Accessor-only view for the cache, clock, playing time and session tracker.
 */
public interface CacheKeyBuilderDependencies {
   CurrentVersionNameSource getAppVersionProvider();

   AnalyticsStateStore getPlayerState();

   PlayingTimeHost getPlayTime();

   SessionTracker getSessionTracker();
}
