package pellevan.saykit.core;

/**
 * The producer channel as the Java ad listeners hold it: kotlinx's ProducerScope, with a trySend
 * that Java can call (kotlinx's trySend returns an inline class, so its JVM name carries a hash
 * suffix). Kotlin callers hand theirs in through ProducerScopes.of.
 */
public interface ProducerScope<E> extends kotlinx.coroutines.channels.ProducerScope<E> {
    /**
     * Never suspends; the event is dropped when the channel is full or closed.
     */
    default Object trySend_JP2dKIU(E element) {
        return ProducerScopes.trySend(this, element);
    }
}
