package pellevan.saykit.core;

/**
 * A marker interface with no members. It tags AnalyticsState.
 */
public interface AnalyticsStorage {
}
