/*
 * Dependency view pairing a coroutine scope with an Android Context.
 */
package pellevan.saykit.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

public interface ContextScope {
    CoroutineScope getScope();

    Context getContext();
}
