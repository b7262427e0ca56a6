/*
 * Flow collector that, on every emitted value, logs and sets the five session load and show
 * counters of its AdCountersImpl back to 0. The emitted value itself is ignored, and emit returns
 * Unit without suspending. Several emissions in a row simply leave the counters at 0.
 */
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
        counter.interstitialSessionLoads = 0;
        counter.interstitialSessionShows = 0;
        counter.rewardedSessionLoads = 0;
        counter.rewardedSessionShows = 0;
        counter.interstitialAsRewardedSessionShows = 0;
        return unit;
    }
}
