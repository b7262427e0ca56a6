/*
 * Service state holding install and click times in seconds and an optional referrer.
 */
package pellevan.saykit.core

data class Ok(
    val installBeginTimestampSeconds: Long,
    val referrerClickTimestampSeconds: Long,
    val installReferrer: String?
) : ServiceState
