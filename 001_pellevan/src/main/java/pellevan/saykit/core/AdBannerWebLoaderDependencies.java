package pellevan.saykit.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

/**
 * Accessor-only view for the logger, coroutine scope, context and device id tracker.
 */
public interface AdBannerWebLoaderDependencies {
   Logger getLogger();

   CoroutineScope getScope();

   Context getContext();

   AdLoadHelper getDeviceIdTracker();
}
