package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Wraps a shared flow. Every value passes through InstanceFilterCollector before reaching the
 * given collector.
 */
public final class CollectorWrapperFlow implements Flow {
    public final Flow upstream;

    public CollectorWrapperFlow(MutableSharedFlow mutableSharedFlow) {
        this.upstream = mutableSharedFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect =
                this.upstream.collect(new InstanceFilterCollector(flowCollector), continuation);
        // The suspension marker is passed back so the caller suspends; otherwise collection ends
        // with Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
