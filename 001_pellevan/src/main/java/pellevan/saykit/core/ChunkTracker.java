/*
 * Reports level chunk progress as analytics events through RootComponents. onChunkStarted stores
 * the chunk's name, number and current playing time in the analytics state, sends chunk_started,
 * then runs the interstitial-lost check. onChunkCompleted and onChunkFailed ask the session time
 * tracker for a chunk summary and send chunk_completed or chunk_failed with its number, duration
 * in whole seconds and name. The ChunkTracking getters forward to the same RootComponents.
 */
package pellevan.saykit.core;

public final class ChunkTracker implements ChunkTracking {
    public final RootComponents deps;

    public ChunkTracker(RootComponents deps) {
        this.deps = deps;
    }

    @Override // pellevan.saykit.core.ChunkTracking
    public GsonSerializer getSerializer() {
        return this.deps.getSerializer();
    }

    public final void onChunkCompleted(String extra2, String tag) {
        LevelChunkSummary chunk = this.deps.getSessionTimeTracker().takeChunkSummary();
        // When takeChunkSummary returns null the call sends nothing at all.
        if (chunk == null) {
            return;
        }
        // Mask 830 zeroes param3 and param4 and keeps param1, param2, extra2 and tag. Chunk number
        // 3 lasting 95 seconds sends param1 3 and param2 95, with the chunk name as extra.
        AnalyticsHelper.sendTimedEvent(this.deps.getEventTracker(), "chunk_completed", chunk.getNumber(), Durations.inWholeSeconds(chunk.getDuration()), 0L, 0L, chunk.getName(), extra2, tag, 830);
    }

    @Override // pellevan.saykit.core.ChunkTracking
    public AnalyticsTracker getEventTracker() {
        return this.deps.getEventTracker();
    }

    @Override // pellevan.saykit.core.ChunkTracking
    public InterstitialLostTracker getAdInterstitialLostTracker() {
        return this.deps.getAdInterstitialLostTracker();
    }

    @Override // pellevan.saykit.core.ChunkTracking
    public SessionTimeTracker getSessionTimeTracker() {
        return this.deps.getSessionTimeTracker();
    }

    public final void onChunkFailed(String extra2, String tag) {
        LevelChunkSummary chunk = this.deps.getSessionTimeTracker().takeChunkSummary();
        if (chunk == null) {
            return;
        }
        AnalyticsHelper.sendTimedEvent(this.deps.getEventTracker(), "chunk_failed", chunk.getNumber(), Durations.inWholeSeconds(chunk.getDuration()), 0L, 0L, chunk.getName(), extra2, tag, 830);
    }

    public final void onChunkStarted(int index, String name, String extra2, String tag) {
        AnalyticsState analyticsState = (AnalyticsState) this.deps.getAnalyticsStateStore();
        // Name and number are written to the analytics state before the event is composed and
        // sent.
        analyticsState.levelChunkNamePref.setValue(name);
        analyticsState.levelChunkNumberPref.setValue(index);
        // getPlayingTime updates and reads under the tracker's lock, so another thread cannot
        // change playingTime between the two steps.
        Object playingTime = ((PlayingTimeTracker) this.deps.getPlayingTimeHost()).getPlayingTime();
        analyticsState.levelChunkTimePref.setValue(playingTime);
        // Mask 958 zeroes param2, param3 and param4, so only the index travels as param1 and the
        // name as extra.
        AnalyticsHelper.sendTimedEvent(this.deps.getEventTracker(), "chunk_started", index, 0L, 0L, 0L, name, extra2, tag, 958);
        InterstitialLostTracker lostTracker = this.deps.getAdInterstitialLostTracker();
        ((AndroidLogger) lostTracker.getLogger()).debug("[AdInterstitialLostTracker][chunkStarted]");
        // Every chunk start runs the interstitial-lost check, after chunk_started has been
        // sent.
        lostTracker.trackInterstitialLost();
    }
}
