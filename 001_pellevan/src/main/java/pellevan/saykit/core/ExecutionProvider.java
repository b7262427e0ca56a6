/*
 * Gives components a logger and a set of coroutine dispatchers.
 */
package pellevan.saykit.core;

public interface ExecutionProvider {
    Logger getLogger();

    CoroutineDispatchers getCoroutineContexts();
}
