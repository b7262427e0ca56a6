/*
 * Measures time since its own construction. The start value is read once from the shared
 * current-duration source, and elapsed asks the time differ for the difference from that start.
 */
package pellevan.saykit.core;

import kotlin.time.Duration;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public final class ElapsedTimer implements TimingSource {
    public final long startTime;
    public final TimingSource source;
    
    public ElapsedTimer(RootComponents source) {
        this.source = source;
        // source must be set first, since getCurrentDuration reads through it; the start is fixed
        // here and never updated.
        this.startTime = getCurrentDuration().getValue();
    }
    
    @Override // pellevan.saykit.core.TimingSource
    public final CurrentDuration getCurrentDuration() {
        return this.source.getCurrentDuration();
    }
    
    public final Duration elapsed() {
        // The raw difference is wrapped as a Kotlin Duration object before it is returned.
        return Durations.box(this.source.getTimeDiffer().getDiff(this.startTime));
    }
    
    @Override // pellevan.saykit.core.TimingSource
    public final TimeDiffer getTimeDiffer() {
        return this.source.getTimeDiffer();
    }
}
