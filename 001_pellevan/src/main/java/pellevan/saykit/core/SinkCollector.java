/*
 * Flow collector that casts each emitted value to LiveUpdate, passes it to the manager's onEvent
 * and returns at once without suspending.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class SinkCollector implements FlowCollector {
    public final LiveUpdatesManager sink;

    public SinkCollector(LiveUpdatesManager sink) {
        this.sink = sink;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Any other value type throws ClassCastException.
        LiveUpdate liveUpdate = (LiveUpdate) value;
        this.sink.onEvent(liveUpdate);
        return Unit.INSTANCE;
    }
}
