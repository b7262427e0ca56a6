/*
 * Dependency view that supplies an Android Context through getContext.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface ContextOwner {
    Context getContext();
}
