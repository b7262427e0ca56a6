/*
 * Wraps a source flow so that each collection hands the source a DownstreamCollector built around
 * the caller's collector.
 */
package pellevan.bridge.unity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DownstreamFlow implements Flow {
   public final Flow source;

   public DownstreamFlow(Flow source) {
      this.source = source;
   }

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      Object result = this.source.collect(new DownstreamCollector(collector), continuation);
      // The suspension marker is passed up unchanged so the coroutine can resume later; a finished
      // collect reports Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
