package pellevan.saykit.core;

/**
 * Supplies logging, event tracking and a clock to ad components.
 */
public interface AmountsTrackerDependencies {
    Logger getLogger();

    AnalyticsTracker getSession();

    Clock2 getWallet();
}
