/*
 * Accessor-only view pairing a ReadyContext holder with the Android Context.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface FacebookLoggerDependencies {
    ReadyContext getFacebookHolder();
    
    Context getContext();
}
