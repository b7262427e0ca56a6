/*
 * Collects (hasVolume, value) pairs. It logs each pair at debug level and passes it to
 * DelegatingAppContext.trackVolume for its owner.
 */
package pellevan.saykit.core;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class VolumeCollector implements FlowCollector {
    public final DelegatingAppContext owner;

    public VolumeCollector(DelegatingAppContext owner) {
        this.owner = owner;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        return onVolumeChanged((Pair) obj);
    }

    public final Unit onVolumeChanged(Pair pair) {
        // Expects a Pair of a Boolean and a Number. Any other type throws ClassCastException, and
        // a null first element throws when it is unboxed.
        boolean hasVolume = (Boolean) pair.component1();
        int value = ((Number) pair.component2()).intValue();
        // This logger is cast to AndroidLogger below, so any other Logger type throws
        // ClassCastException.
        Logger logger = this.owner.getLogger();
        String message = "[VolumeTracker] hasVolume=" + hasVolume + " value=" + value;
        ((AndroidLogger) logger).debug(message);
        DelegatingAppContext.trackVolume(this.owner, hasVolume, value);
        return Unit.INSTANCE;
    }
}
