package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Gives access to the bundle, coroutine scope and logger.
 */
public interface LoaderPopupDependencies {
      ScopeHolder getBundle();

      CoroutineScope getScope();

      Logger getLogger();
}
