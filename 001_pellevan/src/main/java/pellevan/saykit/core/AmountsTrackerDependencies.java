package pellevan.saykit.core;

/**
 * Supplies logging, event tracking and a clock to ad components.
 */
public interface AmountsTrackerDependencies {
    Logger getLogger();

    AnalyticsTracker getAnalyticsSink();

    AnalyticsStateStore getWallet();
}
