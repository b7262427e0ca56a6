/*
 * On each emission, ignoring the value, records the timer's current duration as elapsed time. It
 * then replaces timeoutJob with the job scheduleFreeze returns when given the old job and a new
 * FreezeAction.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FreezeDurationCollector implements FlowCollector {
    public final AdFreezeTimer timer;

    public FreezeDurationCollector(AdFreezeTimer timer) {
        this.timer = timer;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        AdFreezeTimer timer = this.timer;
        timer.elapsedTime = timer.getCurrentDuration().getValue();
        timer.timeoutJob = timer.scheduleFreeze(timer.timeoutJob, new FreezeAction(this.timer));
        return Unit.INSTANCE;
    }
}
