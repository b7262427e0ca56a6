/*
 * Wraps a source flow so that each collection hands the source an UpstreamCollector built around
 * the caller's collector.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UpstreamFlow implements Flow {
   public final Flow source;

   public UpstreamFlow(Flow source) {
      this.source = source;
   }

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      Object result = this.source.collect(new UpstreamCollector(collector), continuation);
      // A suspended collect returns the suspension marker as it is; a completed one returns Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
