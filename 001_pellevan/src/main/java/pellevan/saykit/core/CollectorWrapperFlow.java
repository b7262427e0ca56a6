/*
 * Lets callers collect a MutableSharedFlow through InstanceFilterCollector, which wraps each
 * downstream collector before upstream collection starts.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class CollectorWrapperFlow implements Flow {
    public final Flow upstream;

    public CollectorWrapperFlow(MutableSharedFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result =
                this.upstream.collect(new InstanceFilterCollector(collector), continuation);
        // An upstream suspension passes the marker through, and a direct completion is reported as
        // Unit, the result of a finished collect.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
