package pellevan.shared.common

import pellevan.shared.platform.CurrentDuration
import kotlin.time.Duration

/**
 * Time passed since a point read earlier from the same CurrentDuration.
 */
class TimeDiffer(private val currentDuration: CurrentDuration) {
    @JvmName("getDiff")
    fun getDiff(start: Duration): Duration = currentDuration.value - start
}
