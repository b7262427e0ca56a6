/*
 * Lists the services an implementer provides: serialization, HTTP, files, logging, analytics,
 * crash reporting, dispatchers, preferences, reporting and the SayKit storage folder.
 */
package pellevan.saykit.core;

import com.google.gson.JsonSerializer;

public interface StorageDependencies {
   JsonSerializer getJsonSerializer();

   HttpService getHttpService();

   FileStorage getFileStorage();

   Logger getLogger();

   AnalyticsTracker getAnalyticsTracker();

   CrashlyticsWrapper getCrashlyticsWrapper();

   CoroutineDispatchers getCoroutineContexts();

   Prefs getPrefs();

   Reporter getReporter();

   SayKitStorage getStorage();
}
