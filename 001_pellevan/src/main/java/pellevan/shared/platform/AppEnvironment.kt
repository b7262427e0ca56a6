package pellevan.shared.platform

import android.content.Context
import pellevan.shared.common.CurrentDateTime

/**
 * What the device description reads: the app context and the current date and time.
 */
internal class AppEnvironment(context: Context) {
    class Dependencies(val context: Context) {
        val currentDateTime = CurrentDateTime()
    }

    val dependencies = Dependencies(context)
}
