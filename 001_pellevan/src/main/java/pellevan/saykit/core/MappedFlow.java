/*
 * Flow over a MutableStateFlow that, on collect, wraps the downstream collector in a
 * MappedCollector and collects the source into it. What the downstream collector receives is
 * shaped by that wrapper.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MappedFlow implements Flow {
    public final Flow source;

    public MappedFlow(MutableStateFlow source) {
        this.source = source;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new MappedCollector(collector), continuation);
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A suspending source hands back the COROUTINE_SUSPENDED marker unchanged; a completed
        // collection returns Unit instead of the source's own result.
        return result == suspended ? result : Unit.INSTANCE;
    }
}
