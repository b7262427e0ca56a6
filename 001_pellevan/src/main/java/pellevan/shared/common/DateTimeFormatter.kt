package pellevan.shared.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration

/**
 * Formats a time given as a Duration since the epoch as a UTC date and time.
 */
class DateTimeFormatter {
    @JvmName("format")
    fun format(time: Duration): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(time.inWholeMilliseconds))
}
