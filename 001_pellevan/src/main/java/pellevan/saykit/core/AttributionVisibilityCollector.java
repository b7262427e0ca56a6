/*
 * Collects a flow of visibility flags and pauses or resumes Adjust tracking to match, logging each
 * change; the shared INSTANCE can be passed to any collect call.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class AttributionVisibilityCollector implements FlowCollector {
   public static final AttributionVisibilityCollector INSTANCE = new AttributionVisibilityCollector();

   @Override
   public final Object emit(Object value, Continuation completion) {
      // Each value is cast to Boolean and unboxed, so a null emission throws; the call never
      // suspends and always returns Unit.
      return onVisibilityChanged((Boolean)value);
   }

   public static Unit onVisibilityChanged(boolean visible) {
      ((AndroidLogger)ServiceLocator.logger.getValue()).debug("[AttributionManager] visible=" + visible);
      // True resumes tracking and false pauses it.
      if(visible) {
         AdjustTracker.resumeTracking();
      } else {
         AdjustTracker.pauseTracking();
      }

      return Unit.INSTANCE;
   }
}
