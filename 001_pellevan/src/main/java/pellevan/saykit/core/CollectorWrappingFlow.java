/*
 * Exposes a MutableSharedFlow as a plain Flow. Each collector is wrapped in a CollectorWrapper
 * before it is handed to the upstream collect.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class CollectorWrappingFlow implements Flow {
    public final Flow upstream;

    public CollectorWrappingFlow(MutableSharedFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        CollectorWrapper wrapper = new CollectorWrapper(collector);
        Object result = upstream.collect(wrapper, continuation);
        // If upstream collection suspends, COROUTINE_SUSPENDED is passed back so the caller
        // suspends; any other result means collection ended and is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
