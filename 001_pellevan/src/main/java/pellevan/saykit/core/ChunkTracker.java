package pellevan.saykit.core;

import kotlin.time.Duration;

/**
 * Sends chunk_started, chunk_completed and chunk_failed events, with the chunk index as param1.
 */
public final class ChunkTracker implements ChunkTracking {
    public final ActivityContextSource deps;

    public ChunkTracker(ActivityContextSource deps) {
        this.deps = deps;
    }

    @Override // pellevan.saykit.core.ChunkTracking
    public ChunkStateHolder getChunkStateHolder() {
        return this.deps.getChunkStateHolder();
    }

    @Override // pellevan.saykit.core.ChunkTracking
    public GsonSerializer getSerializer() {
        return this.deps.getSerializer();
    }

    public final void onChunkCompleted(String extra2, String tag) {
        ChunkInfo chunk = this.deps.getChunkStateHolder().getCurrentChunk();
        // A null current chunk sends nothing.
        if (chunk == null) {
            return;
        }
        // Mask 830 (0x33E) zeroes only param3 and param4. param2 carries the chunk duration in
        // whole seconds, so 75.8 seconds is sent as 75.
        AnalyticsHelper.sendTimedEvent(this.deps.getEventTracker(), "chunk_completed", chunk.index, Duration.getInWholeSeconds_impl(chunk.duration), 0L, 0L, chunk.name, extra2, tag, 830);
    }

    @Override // pellevan.saykit.core.ChunkTracking
    public AnalyticsTracker getEventTracker() {
        return this.deps.getEventTracker();
    }

    @Override // pellevan.saykit.core.ChunkTracking
    public AdInterstitialLostTracker getAdInterstitialLostTracker() {
        return this.deps.getAdInterstitialLostTracker();
    }

    @Override // pellevan.saykit.core.ChunkTracking
    public SessionTimeTracker getSessionTimeTracker() {
        return this.deps.getSessionTimeTracker();
    }

    public final void onChunkFailed(String extra2, String tag) {
        ChunkInfo chunk = this.deps.getChunkStateHolder().getCurrentChunk();
        // A null current chunk sends nothing. The mask is the same as for completion.
        if (chunk == null) {
            return;
        }
        AnalyticsHelper.sendTimedEvent(this.deps.getEventTracker(), "chunk_failed", chunk.index, Duration.getInWholeSeconds_impl(chunk.duration), 0L, 0L, chunk.name, extra2, tag, 830);
    }

    public final void onChunkStarted(int index, String name, String extra2, String tag) {
        // The chunk name and index are stored before the playing time is captured.
        ChunkStateHolder chunkState = this.deps.getChunkStateHolder();
        ((AnalyticsState) chunkState.deps.getClock()).chunkName.set(name);
        ((AnalyticsState) chunkState.deps.getClock()).chunkIndex.set(index);
        Clock2 clock = chunkState.deps.getClock();
        PlayingTimeHostImpl playingTimeHost = (PlayingTimeHostImpl) chunkState.deps.getPlayingTimeHost();
        long playingTime;
        // Updating and reading under the host's lock keeps another thread from changing
        // playingTime between the two steps.
        synchronized (playingTimeHost) {
            playingTimeHost.updatePlayingTime();
            playingTime = playingTimeHost.playingTime;
        }
        ((AnalyticsState) clock).chunkStartPlayingTime.set(Duration.box_impl(playingTime));
        // Mask 958 (0x3BE) also zeroes param2, so the start event carries only the index, name,
        // extra2 and tag.
        AnalyticsHelper.sendTimedEvent(this.deps.getEventTracker(), "chunk_started", index, 0L, 0L, 0L, name, extra2, tag, 958);
        AdInterstitialLostTracker lostTracker = this.deps.getAdInterstitialLostTracker();
        ((AndroidLogger) lostTracker.deps.getLogger()).debug("[AdInterstitialLostTracker][chunkStarted]");
        // Every chunk start resets the interstitial-loss tracker, after chunk_started has been
        // sent.
        lostTracker.reset();
    }
}
