/*
 * Gives access to an Android Context for code that needs one.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface ContextProvider {

    Context getContext();
}
