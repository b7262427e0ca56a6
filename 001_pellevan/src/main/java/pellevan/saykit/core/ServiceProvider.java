/*
 * Provides a logger, an analytics tracker and analytics storage.
 */
package pellevan.saykit.core;

public interface ServiceProvider {
   Logger getLogger();

   AnalyticsTracker getAnalyticsTracker();

   AnalyticsStorage getAnalyticsStorage();
}
