package pellevan.saykit.core;

/**
 * Logger, scope holder and dispatchers that core parts need.
 */
public interface CoreComponents {
    Logger getLogger();

    ActivitySource getActivitySource();

    CoroutineDispatchers getCoroutineContexts();
}
