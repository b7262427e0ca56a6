package pellevan.saykit.core;

/**
 * Accessor-only view for the app version name, player state, playing time and session tracker.
 */
public interface CacheKeyBuilderDependencies {
   CurrentVersionNameSource getAppVersionProvider();

   AnalyticsStateStore getPlayerState();

   PlayingTimeHost getPlayTime();

   SessionTracker getSessionTracker();
}
