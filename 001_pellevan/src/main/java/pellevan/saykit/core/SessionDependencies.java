/*
 * Preferences, coroutine scope, logger and session tracker that session code needs.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import kotlinx.coroutines.CoroutineScope;

public interface SessionDependencies {
    SharedPreferences getPreferences();
    
    CoroutineScope getScope();
    
    Logger getLogger();
    
    SessionTracker getSessionTracker();
}
