/*
 * Wraps a StateFlow so that each collection passes through a BooleanIntPairCollector wrapping the
 * caller's collector. collect returns the suspension marker unchanged when upstream suspends, and
 * Unit otherwise.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class BooleanIntPairFlow implements Flow {
   public final Flow upstream;

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result = this.upstream.collect(new BooleanIntPairCollector(collector), continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   public BooleanIntPairFlow(StateFlow upstream) {
      this.upstream = upstream;
   }
}
