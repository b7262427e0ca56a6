/*
 * AdEvent pairing a MaxError with the AdInfo it concerns.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxError

internal data class DisplayFailed(
    val error: MaxError,
    val adInfo: AdInfo,
) : AdEvent
