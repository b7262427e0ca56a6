package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Each emitted Boolean, whatever its value, stores the current duration on the tracker.
 */
public final class BannerInitTimeCollector implements FlowCollector {
    public final pellevan.saykit.core.NoFillTracker tracker;

    public BannerInitTimeCollector(pellevan.saykit.core.NoFillTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public Object emit(Object value, Continuation $completion) {
        ((Boolean) value).booleanValue();
        pellevan.saykit.core.NoFillTracker tracker = this.tracker;
        ((AndroidLogger) tracker.components.getLogger()).debug("[AdBannerNoFillTracker][initTime]");
        // Stores a timestamp from getCurrentDuration at the moment of the emission, not a length
        // of time.
        tracker.noFillTimeout = Duration.box_impl(tracker.components.getCurrentDuration().getValue());
        return Unit.INSTANCE;
    }
}
