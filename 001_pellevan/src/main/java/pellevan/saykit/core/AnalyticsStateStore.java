package pellevan.saykit.core;

/**
 * A marker interface with no members. It tags AnalyticsState, which the views hand on as the
 * analytics state store, storage, settings, wallet and consent storage.
 */
public interface AnalyticsStateStore {
}
