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
        AdCountersImpl counter = this.counter;
        counter.services.getLogger().debug("[AdEventCounter][resetSessionCounters]");
        counter.firstSessionCount = 0;
        counter.secondSessionCount = 0;
        counter.thirdSessionCount = 0;
        counter.fourthSessionCount = 0;
        counter.fifthSessionCount = 0;
        return unit;
    }
}
