/*
 * Collector that ignores each emitted value and asks AdFreezeTimer to cancel the source's
 * timeoutJob and then its freezeJob.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlushCollector implements FlowCollector {
    public final AdFreezeTimer source;

    public FlushCollector(AdFreezeTimer source) {
        this.source = source;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Both fields are read at emit time, so jobs started after this collector was built are
        // still cancelled.
        AdFreezeTimer.cancelJob(this.source.timeoutJob);
        AdFreezeTimer.cancelJob(this.source.freezeJob);
        return Unit.INSTANCE;
    }
}
