/*
 * AdEvent holding only a MaxError; it is open, so other events can extend it.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxError

internal open class LoadFailed(
    val error: MaxError,
) : AdEvent
