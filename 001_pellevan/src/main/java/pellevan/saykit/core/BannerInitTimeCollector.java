/*
 * Flow collector that calls initTime on the tracker once for every emitted value. The value itself
 * is only cast, so anything other than a non-null Boolean throws.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class BannerInitTimeCollector implements FlowCollector {
    public final NoFillTracker tracker;

    public BannerInitTimeCollector(NoFillTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        ((Boolean) value).booleanValue();
        this.tracker.initTime();
        return Unit.INSTANCE;
    }
}
