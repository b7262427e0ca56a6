package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class EventCounterReset implements FlowCollector {
    public final AdCountersImpl counter;
    
    public EventCounterReset(AdCountersImpl counter) {
        this.counter = counter;
    }
    
    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        AdCountersImpl adConfig = this.counter;
        adConfig.services.getLogger().debug("[AdEventCounter][resetSessionCounters]");
        adConfig.firstSessionCount = 0;
        adConfig.secondSessionCount = 0;
        adConfig.thirdSessionCount = 0;
        adConfig.fourthSessionCount = 0;
        adConfig.fifthSessionCount = 0;
        return unit;
    }
}
