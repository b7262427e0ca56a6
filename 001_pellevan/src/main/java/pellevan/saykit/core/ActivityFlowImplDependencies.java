package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Groups logger, scope, repository and playing time tracker by their declared types.
 */
public interface ActivityFlowImplDependencies {
      Logger getLogger();

      CoroutineScope getScope();

      ClientRecord getRepository();

      PlayingTimeHost getPlayingTimeTracker();
}
