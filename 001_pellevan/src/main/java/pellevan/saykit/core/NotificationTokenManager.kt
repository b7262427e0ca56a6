/*
 * Obtains a push token once notification permission is settled, records the outcome as a
 * notification_token event and hands the token to tokenCallback. requestNotificationPermission is
 * the entry point: below Android 13, or with permission already granted, it goes straight to
 * requesting the token. Otherwise it waits for an activity and either reports denial at once, when
 * a rationale should be shown, or launches a system permission request whose answer arrives in
 * onPermissionResult. The denial, token and error handlers each end in notifyTokenCallback, which
 * calls the callback on the IO dispatcher.
 */
package pellevan.saykit.core

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts

import java.util.UUID

import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

import pellevan.saykit.SayKitNotificationTokenReceivedCallback

internal object NotificationTokenManager {

    private val sl = ServiceLocator
    /**
     * Last token delivered by onTokenReceived; stays null until then, and is reset to null when a
     * null token arrives.
     */
    var token: String? = null

    val eventTracker
        get() = sl.eventTracker.value

    /**
     * Read only when the launched coroutine runs, so one set after notifyTokenCallback but before
     * it executes still receives the token.
     */
    var tokenCallback: SayKitNotificationTokenReceivedCallback? = null

    private var permissionLauncher: ActivityResultLauncher<String>? = null

    suspend fun requestNotificationPermission() {
        // The runtime POST_NOTIFICATIONS permission only exists from API 33 (TIRAMISU); below that
        // no request is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            sl.context.value.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED
        ) {
            registerTokenCallbacks()
            return
        }

        // Suspends until an activity is available to host the permission request
        sl.activityTracker.value.awaitActivity().let { activity: Activity ->
            if (activity.shouldShowRequestPermissionRationale(PERMISSION)) {
                // param1 encodes the outcome: 1 for denied or null token, 0 for authorized, 2 for
                // a provider error.
                eventTracker.sendEvent("notification_token", param1 = 1, extra = "", extra2 = "Denied")
                notifyTokenCallback()
            } else {
                (activity as ActivityResultRegistryOwner).activityResultRegistry
                    .register(
                        UUID.randomUUID().toString(),
                        ActivityResultContracts.RequestPermission(),
                        ::onPermissionResult
                    )
                    .also { permissionLauncher = it }
                    .launch(PERMISSION)
            }
        }
    }

    fun onPermissionResult(granted: Boolean) {
        // Each request registers a launcher of its own; it is done with once its answer is in.
        permissionLauncher?.unregister()
        permissionLauncher = null
        if (granted) {
            registerTokenCallbacks()
        } else {
            eventTracker.sendEvent("notification_token", param1 = 1, extra = "", extra2 = "Denied")
            notifyTokenCallback()
        }
    }

    fun registerTokenCallbacks() {
        sl.pushTokenProvider.value.requestToken(
            ::onTokenReceived,
            ::onTokenError
        )
    }

    fun notifyTokenCallback() {
        // A null token reaches the callback as an empty string, so the callback never receives
        // null.
        val token = token ?: ""
        val message = "[NotificationManager][callNotificationTokenReceivedCallback] token=$token"
        sl.logger.value.debug(message)
        (sl.coroutineScopeLogic.value + sl.coroutineDispatchers.value.ioDispatcher).launch {
            tokenCallback?.notifyTokenReceived(token)
        }
    }

    fun onTokenReceived(token: String?) {
        this.token = token
        val message = "[NotificationManager] token=$token"
        if (token == null) {
            sl.logger.value.error(message)
            eventTracker.sendEvent("notification_token", param1 = 1, extra = "", extra2 = "Denied")
        } else {
            sl.logger.value.debug(message)
            eventTracker.sendEvent("notification_token", param1 = 0, extra = token, extra2 = "Authorized")
        }
        notifyTokenCallback()
    }

    fun onTokenError(t: Throwable) {
        // The error is logged with its throwable and reported with param1 = 2, which keeps
        // provider failures apart from user denials.
        sl.logger.value.exception("[NotificationManager]", t)
        eventTracker.sendEvent("notification_token", param1 = 2, extra = "", extra2 = "Denied")
        notifyTokenCallback()
    }

    private const val PERMISSION = "android.permission.POST_NOTIFICATIONS"
}
