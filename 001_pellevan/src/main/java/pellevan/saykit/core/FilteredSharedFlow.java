/*
 * Flow view over a MutableSharedFlow. It hands each collector to the source wrapped in a
 * FilteredCollector, so values reach the collector only through that wrapper.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class FilteredSharedFlow implements Flow {
    public final Flow source;

    public FilteredSharedFlow(MutableSharedFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.source.collect(new FilteredCollector(collector), continuation);
        // Keeps the coroutine suspension contract: the suspension marker passes through untouched,
        // and any other result becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
