/*
 * Wraps an upstream flow and gives it a FilteringCollector around the caller's collector, so what
 * the caller receives depends on that wrapper.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnitFlowAdapter implements Flow {
   public final Flow upstream;

   public UnitFlowAdapter(Flow upstream) {
      this.upstream = upstream;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation completion) {
      Object result = this.upstream.collect(new FilteringCollector(collector), completion);
      // Returns COROUTINE_SUSPENDED unchanged so the caller suspends; any other finished result is
      // replaced by Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED()?result:Unit.INSTANCE;
   }
}
