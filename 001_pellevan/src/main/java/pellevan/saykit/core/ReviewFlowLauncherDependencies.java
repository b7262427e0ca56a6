package pellevan.saykit.core;

import android.content.Context;

/**
 * Pairs an ActivitySource with an Android Context for users needing both.
 */
public interface ReviewFlowLauncherDependencies {
   ActivitySource getActivitySource();

   Context getContext();
}
