package pellevan.saykit.core;

/**
 * Supplies logging, event tracking and the analytics state store (the wallet) to AmountsTracker.
 */
public interface AmountsTrackerDependencies {
    Logger getLogger();

    AnalyticsTracker getAnalyticsSink();

    AnalyticsStateStore getWallet();
}
