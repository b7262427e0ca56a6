package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlin.time.Duration

/**
 * A banner put on screen: its refresh time, the revenues of the last banners and its floor data.
 */
internal data class BannerImpressionEvent(
    val refreshTimeout: Duration,
    val ad: MaxAd,
    val type: AdType,
    val revenues: List<Float>,
    val extraLoad: Boolean,
    val floor: Float?,
    val floorIndex: Int?,
    val floorCoefficient: Float?,
) : BannerEvent
