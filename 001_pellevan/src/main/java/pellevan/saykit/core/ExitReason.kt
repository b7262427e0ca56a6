package pellevan.saykit.core

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/** How the previous process of this app ended, as Android recorded it (API 30+), or null. */
internal fun describeLastExit(context: Context): String? {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val info = manager.getHistoricalProcessExitReasons(context.packageName, 0, 1).firstOrNull() ?: return null
    return "reason=${info.reason}, status=${info.status}, description=${info.description.orEmpty()}"
}
