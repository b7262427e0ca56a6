package pellevan.saykit.core;

/**
 * Accessor-only view for logging, analytics, commands and live updates.
 */
public interface SdkServices {
   Logger getLogger();

   AnalyticsTracker getAnalyticsTracker();

   ComponentsHolder getComponentsHolder();

   CommandSink getCommandSink();

   LiveUpdateApi getLiveUpdateApi();
}
