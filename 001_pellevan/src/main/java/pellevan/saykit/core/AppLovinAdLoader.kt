package pellevan.saykit.core

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk

/**
 * A banner loader (web or native) of one ad unit: set up once, then one banner per load call.
 */
internal interface AppLovinAdLoader {
    suspend fun initIfNeeded(sdk: AppLovinSdk, adUnitId: String, adType: AdType, adFormat: MaxAdFormat)

    suspend fun load(extras: Map<String, String?>?, localExtras: Map<String, Any>? = null): AdBanner.LoadResult
}
