package pellevan.saykit.core;

/**
 * A marker interface with no members. It tags AnalyticsState, which the views hand on as the
 * clock, storage, settings, wallet and consent storage.
 */
public interface Clock2 {
}
