package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Gives access to the activityTracker, coroutine scope and logger.
 */
public interface LoaderPopupDependencies {
      ActivitySource getActivityTracker();

      CoroutineScope getScope();

      Logger getLogger();
}
