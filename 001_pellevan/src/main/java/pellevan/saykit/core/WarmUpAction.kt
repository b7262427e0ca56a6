/*
 * A coroutine action that runs AdsManager.warmUp when launched in a scope.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

val WarmUpAction: suspend CoroutineScope.() -> Unit = {
    AdsManager.warmUp()
}
