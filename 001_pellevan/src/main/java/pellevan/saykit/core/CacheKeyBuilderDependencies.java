package pellevan.saykit.core;

/**
 * Accessor-only view for the cache, clock, playing time and session tracker.
 */
public interface CacheKeyBuilderDependencies {
   CurrentVersionNameSource getCurrentSession();

   Clock2 getAdSettings();

   PlayingTimeHost getPlayTime();

   SessionTracker getSessionTracker();
}
