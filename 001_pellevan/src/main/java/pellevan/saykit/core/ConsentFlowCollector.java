/*
 * Collects boolean emissions for an ActivityFlowImpl owner. Each value is applied in two places:
 * the owner's playing time tracker and the shared AdsManager activity tracking.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ConsentFlowCollector implements FlowCollector {
      public final ActivityFlowImpl owner;

      public ConsentFlowCollector(ActivityFlowImpl owner) {
            this.owner = owner;
      }

      @Override
      public Object emit(Object value, Continuation continuation) {
            // Null fails unboxing. True enables the playing time tracker and deactivates ads; false does the
            // reverse.
            boolean enabled = (Boolean) value;
            if (enabled) {
                  ((ActivityFlow) this.owner.getServices().getPlayingTimeTracker()).setEnabled(true);
                  AdsManager.INSTANCE.trackActivity(false);
            } else {
                  ((ActivityFlow) this.owner.getServices().getPlayingTimeTracker()).setEnabled(false);
                  AdsManager.INSTANCE.trackActivity(true);
            }

            // Unit is returned directly, so emit never suspends.
            return Unit.INSTANCE;
      }
}
