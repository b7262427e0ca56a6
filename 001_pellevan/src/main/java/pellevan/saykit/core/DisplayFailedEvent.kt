package pellevan.saykit.core

import com.applovin.mediation.MaxError

data class DisplayFailedEvent(
    val error: MaxError,
    val adInfo: AdInfo
) : LoadResult {
    /**
     * Renders as DisplayFailed(...), using the toString of error and adInfo.
     */
    override fun toString(): String = "DisplayFailed(error=$error, adInfo=$adInfo)"
}
