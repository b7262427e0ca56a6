/*
 * Provides a coroutine scope and a logger through two accessors.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface ScopeProvider {
   CoroutineScope getScope();

   Logger getLogger();
}
