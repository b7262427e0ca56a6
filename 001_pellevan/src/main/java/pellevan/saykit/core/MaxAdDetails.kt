package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/**
 * MaxErrorUtils in the form Kotlin callers use it, with named arguments: the error description,
 * and the ad info JSON of an ad with nothing else known about it.
 */
internal object MaxAdDetails {
    fun describeError(error: MaxError): String = MaxErrorUtils.describeError(error)

    fun buildAdInfo(ad: MaxAd): String = MaxAds.buildAdJson(ad)
}
