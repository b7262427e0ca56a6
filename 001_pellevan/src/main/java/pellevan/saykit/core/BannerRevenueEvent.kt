package pellevan.saykit.core

import com.applovin.mediation.MaxAd

/**
 * Revenue paid by the banner on screen.
 */
internal data class BannerRevenueEvent(val ad: MaxAd) : BannerEvent
