package pellevan.saykit.core;

/**
 * Accessor-only view for the cache, clock, playing time and session tracker.
 */
public interface SessionAccess {
   CacheStore getCacheStore();

   Clock2 getClock();

   PlayingTimeHost getPlayingTimeHost();

   SessionTracker getSessionTracker();
}
