package pellevan.saykit.core;

/**
 * The producer channel as the Java ad listeners hold it: kotlinx's ProducerScope, with trySend
 * under the name those listeners call. Kotlin callers hand theirs in through ProducerScopes.of.
 */
public interface ProducerScope<E> extends kotlinx.coroutines.channels.ProducerScope<E> {
    /**
     * Never suspends; the event is dropped when the channel is full or closed.
     */
    default Object trySend_JP2dKIU(E element) {
        return ProducerScopes.trySend(this, element);
    }
}
