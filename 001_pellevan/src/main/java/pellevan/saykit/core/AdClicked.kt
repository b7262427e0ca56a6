package pellevan.saykit.core

import com.applovin.mediation.MaxAd

/**
 * Click event for the given MAX ad.
 */
internal data class Clicked(val ad: MaxAd) : AdEvent
