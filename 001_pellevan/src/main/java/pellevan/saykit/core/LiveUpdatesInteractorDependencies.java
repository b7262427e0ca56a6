/*
 * Logger, tracking, config holder, command sink and live-update API; RootComponents extends this
 * view.
 */
package pellevan.saykit.core;

public interface LiveUpdatesInteractorDependencies {
   Logger getLogger();

   AnalyticsTracker getAnalytics();

   ComponentsHolder getComponentsHolder();

   CommandSink getCommandAnalytics();

   LiveUpdateApi getLiveUpdateApi();
}
