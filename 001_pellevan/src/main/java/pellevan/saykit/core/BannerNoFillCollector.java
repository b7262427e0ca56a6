/*
 * Collects a Boolean flow and, on every emission whatever its value, logs and resets the
 * NoFillTracker's no-fill start to null. The cast only checks the value's type; the Boolean itself
 * is never used.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class BannerNoFillCollector implements FlowCollector {
    public final NoFillTracker tracker;

    public BannerNoFillCollector(NoFillTracker tracker) {
        this.tracker = tracker;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        ((Boolean) value).booleanValue();
        NoFillTracker tracker = this.tracker;
        ((AndroidLogger) tracker.components.getLogger()).debug("[AdBannerNoFillTracker][clearTime]");
        tracker.setNoFillStart(null);
        return Unit.INSTANCE;
    }
}
