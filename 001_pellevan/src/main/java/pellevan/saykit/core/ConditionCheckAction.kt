/*
 * A coroutine action whose only step is asking for notification permission.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

val ConditionCheckAction: suspend CoroutineScope.() -> Unit = {
    NotificationTokenManager.requestNotificationPermission()
}
