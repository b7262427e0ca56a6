package pellevan.saykit.core

import com.applovin.mediation.MaxAd

/**
 * A banner loaded by a load controller, with the floor data it loaded with; preLoaded is true when
 * the controller already held a banner.
 */
internal data class BannerLoadedEvent(
    val ad: MaxAd,
    val type: AdType,
    val bidFloor: Float?,
    val floorCoefficient: Float?,
    val floorIndex: Int?,
    val preLoaded: Boolean,
) : BannerEvent
