package pellevan.saykit.core

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit

/**
 * The start, last active and stop times of the previous run, read once, and those of this run,
 * written as they happen, so the next start can report how this run ended.
 */
internal class SessionTimes(private val context: Context, private val preferences: SharedPreferences) {
    val startTime: String? = preferences.getString(START_TIME, null)
    val lastActiveTime: String? = preferences.getString(LAST_ACTIVE_TIME, null)
    val stopTime: String? = preferences.getString(STOP_TIME, null)

    /** Marks the start of this run; the stop time of the previous run no longer applies. */
    fun update(currentTime: String) = preferences.edit {
        putString(START_TIME, currentTime)
        putString(LAST_ACTIVE_TIME, currentTime)
        remove(STOP_TIME)
    }

    fun markActive(currentTime: String) = preferences.edit { putString(LAST_ACTIVE_TIME, currentTime) }

    fun stop(currentTime: String) = preferences.edit { putString(STOP_TIME, currentTime) }

    /** How the previous process of this app ended, as Android recorded it (API 30+), or null. */
    fun exitReason(): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = manager.getHistoricalProcessExitReasons(context.packageName, 0, 1).firstOrNull() ?: return null
        return "reason=${info.reason}, status=${info.status}, description=${info.description.orEmpty()}"
    }

    private companion object {
        const val START_TIME = "SAYKIT_SESSION_START_TIME"
        const val LAST_ACTIVE_TIME = "SAYKIT_SESSION_LAST_ACTIVE_TIME"
        const val STOP_TIME = "SAYKIT_SESSION_STOP_TIME"
    }
}
