package pellevan.saykit.core

import kotlinx.coroutines.channels.SendChannel

/**
 * Bridges Kotlin's producer channels to the Java listeners' ProducerScope.
 */
internal object ProducerScopes {
    @JvmStatic
    fun <E> of(scope: kotlinx.coroutines.channels.ProducerScope<E>): ProducerScope<E> = ChannelProducerScope(scope)

    /** trySend with its result boxed, as Java can hold it. */
    @JvmStatic
    fun <E> trySend(channel: SendChannel<E>, element: E): Any = channel.trySend(element)
}

private class ChannelProducerScope<E>(scope: kotlinx.coroutines.channels.ProducerScope<E>) :
    ProducerScope<E>, kotlinx.coroutines.channels.ProducerScope<E> by scope
