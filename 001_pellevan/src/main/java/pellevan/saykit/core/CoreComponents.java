package pellevan.saykit.core;

/**
 * Logger, activity source and dispatchers that core parts need.
 */
public interface CoreComponents {
    Logger getLogger();

    ActivitySource getActivitySource();

    CoroutineDispatchers getCoroutineContexts();
}
