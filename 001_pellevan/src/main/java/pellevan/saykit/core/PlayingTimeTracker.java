/*
 * Accumulates how long the tracker stays enabled and writes the running total to analytics storage
 * after each addition. The total resumes from storage at construction, and lastMark holds the
 * moment time was last counted up to. Enabling restarts the mark, while disabling or reading the
 * total first folds in the time since the mark.
 */
package pellevan.saykit.core;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.shared.platform.CurrentDuration;

public final class PlayingTimeTracker implements PlayingTimeHost, PlayingTimeTrackerDependencies, ActivityFlow {
    /**
     * Starts false, so nothing accumulates until setEnabled(true) is called.
     */
    public boolean enabled = false;
    public final PlayingTimeTrackerDependencies source;
    /**
     * Both this and lastMark hold Kotlin Duration values in their raw long form.
     */
    public long accumulated;
    public long lastMark;

    public PlayingTimeTracker(RootComponents source) {
        this.source = source;
        this.accumulated = ((AnalyticsState)getStorage()).getPlayingTime();
        this.lastMark = (getCurrentDuration()).getValue();
        ((AndroidLogger) getLogger()).debug("[PlayingTime] enabled=" + this.enabled + ", time=" + Durations.box(this.accumulated));
    }

    public final synchronized Duration getPlayingTime() {
        updateElapsed();

        return Durations.box(this.accumulated);
    }

    public final synchronized void setEnabled(boolean enabled) {
        if (enabled == this.enabled) {
            return;
        }

        ((AndroidLogger)getLogger()).debug("[PlayingTime] enabled=" + enabled);

        if (enabled) {
            this.lastMark = getCurrentDuration().getValue();
        } else {
            // Counted before the flag clears, because updateElapsed does nothing once the tracker
            // is disabled.
            updateElapsed();
        }

        this.enabled = enabled;
    }

    public final void updateElapsed() {
        if (!this.enabled) {
            return;
        }

        long now = getCurrentDuration().getValue();
        // Within the same whole second nothing is added and lastMark stays put, so the time is
        // kept for a later call. Example: with the mark at 10.2 s, now at 10.9 s is skipped, and
        // now at 11.4 s adds 1200 ms.
        if (Durations.inWholeSeconds(this.lastMark) == Durations.inWholeSeconds(now)) {
            return;
        }

        this.accumulated = DurationKt.toDuration(Durations.inWholeMilliseconds(this.accumulated)
                + Durations.inWholeMilliseconds(now) - Durations.inWholeMilliseconds(this.lastMark), DurationUnit.MILLISECONDS);
        ((AndroidLogger)getLogger()).debug("[PlayingTime] time=" + Durations.box(this.accumulated));

        this.lastMark = now;
        ((AnalyticsState)getStorage()).setPlayingTime(this.accumulated);
    }

    @Override
    public Logger getLogger() {
        return this.source.getLogger();
    }

    @Override
    public AnalyticsStateStore getStorage() {
        return this.source.getStorage();
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return this.source.getCurrentDuration();
    }
}
