package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ConsentFlowCollector implements FlowCollector {
      public final ActivityFlowImpl owner;

      public ConsentFlowCollector(ActivityFlowImpl activityFlowImpl) {
            this.owner = activityFlowImpl;
      }

      @Override
      public Object emit(Object value, Continuation continuation) {
            // Null fails unboxing. True enables the event bus and deactivates ads; false does the
            // reverse.
            boolean enabled = (Boolean) value;
            if (enabled) {
                  ((ActivityFlow) this.owner.services.getEventBus()).setEnabled(true);
                  AdsManager.instance.setActive(false);
            } else {
                  ((ActivityFlow) this.owner.services.getEventBus()).setEnabled(false);
                  AdsManager.instance.setActive(true);
            }

            return Unit.INSTANCE;
      }
}
