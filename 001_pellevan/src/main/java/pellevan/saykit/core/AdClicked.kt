package pellevan.saykit.core

import com.applovin.mediation.MaxAd

/**
 * Click event for the given MAX ad.
 */
data class Clicked(val ad: MaxAd) : AdEvent
