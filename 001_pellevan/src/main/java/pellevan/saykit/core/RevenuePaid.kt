/*
 * AdEvent that carries a MaxAd when revenue is paid.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd

internal data class RevenuePaid(val ad: MaxAd) : AdEvent
