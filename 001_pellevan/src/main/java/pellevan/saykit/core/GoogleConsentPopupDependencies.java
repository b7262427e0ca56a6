package pellevan.saykit.core;

import android.content.Context;

/**
 * Gives consumers the logger, context, activity source and coroutine contexts.
 */
public interface GoogleConsentPopupDependencies {
      Logger getLogger();

      Context getContext();

      ActivitySource getActivitySource();

      CoroutineDispatchers getCoroutineContexts();
}
