package pellevan.saykit.core;

import android.content.Context;

/**
 * Pairs a ScopeHolder with an Android Context for users needing both.
 */
public interface ReviewFlowLauncherDependencies {
   ScopeHolder getScopeHolder();

   Context getContext();
}
