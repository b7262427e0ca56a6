package pellevan.saykit.core

import com.applovin.mediation.MaxAd

/**
 * A click on the banner on screen, with the floor data it loaded with.
 */
internal data class BannerClickEvent(
    val ad: MaxAd,
    val type: AdType,
    val bidFloor: Float?,
    val floorIndex: Int?,
    val floorCoefficient: Float?,
) : BannerEvent
