package pellevan.saykit.core;

/**
 * Dependencies ChunkTracker needs: tracker, serializer, session time (which holds the chunk
 * state) and interstitial-loss tracker.
 */
public interface ChunkTracking {
    AnalyticsTracker getEventTracker();

    GsonSerializer getSerializer();

    SessionTimeTracker getSessionTimeTracker();

    InterstitialLostTracker getAdInterstitialLostTracker();
}
