/*
 * Flow collector that stores each emitted AdEvent as the timer's current freeze state, then
 * cancels the timer's pending freeze job.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StateCollector implements FlowCollector {
    public final AdFreezeTimer owner;

    public StateCollector(AdFreezeTimer owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A value that is not an AdEvent throws ClassCastException before any state changes.
        AdEvent adEvent = (AdEvent) value;
        this.owner.adFreezeState = adEvent;
        AdFreezeTimer.cancelJob(this.owner.freezeJob);
        return Unit.INSTANCE;
    }
}
