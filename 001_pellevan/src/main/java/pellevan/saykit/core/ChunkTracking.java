package pellevan.saykit.core;

/**
 * Dependencies ChunkTracker needs: tracker, serializer, session time, chunk state and
 * interstitial-loss tracker.
 */
public interface ChunkTracking {
    AnalyticsTracker getEventTracker();

    GsonSerializer getSerializer();

    SessionTimeTracker getSessionTimeTracker();

    ChunkStateHolder getChunkStateHolder();

    AdInterstitialLostTracker getAdInterstitialLostTracker();
}
