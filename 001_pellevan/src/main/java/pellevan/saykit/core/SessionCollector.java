/*
 * On each emitted AdEvent, stores it as the timer's load result and then cancels the timer's
 * current timeoutJob. The store happens first, so the result is already recorded when the job is
 * cancelled.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class SessionCollector implements FlowCollector {
    public final AdFreezeTimer timer;

    public SessionCollector(AdFreezeTimer timer) {
        this.timer = timer;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        AdEvent loadResult = (AdEvent) value;
        AdFreezeTimer adFreezeTimer = this.timer;
        adFreezeTimer.loadResult = loadResult;
        AdFreezeTimer.cancelJob(adFreezeTimer.timeoutJob);
        return Unit.INSTANCE;
    }
}
