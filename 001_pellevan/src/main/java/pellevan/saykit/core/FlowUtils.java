/*
 * Small flow helpers built on kotlinx operators: deduplication by identity, and taking the first
 * element that passes HasValueCheck.
 */
package pellevan.saykit.core;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public abstract class FlowUtils {
      /**
       * Compares references, so two equal but distinct objects count as different and both are
       * emitted.
       */
      public static final boolean isSameReference(Object first, Object second) {
            return second == first;
      }

      // Suppresses consecutive emissions of the same instance.
      public static final Flow distinctFlow(Flow flow) {
            return FlowKt.distinctUntilChanged(flow, FlowUtils::isSameReference);
      }

      /**
       * first suspends until a matching value arrives, and it throws NoSuchElementException if the
       * flow ends without one.
       */
      public static final Object firstValue(Flow flow, Continuation continuation) {
            Object result = FlowKt.first(flow, new HasValueCheck(null), continuation);
            return result;
      }
}
