/*
 * Asks the listener's loader to load an ad into the given native ad view.
 */
package pellevan.saykit.core

import com.applovin.mediation.nativeAds.MaxNativeAdView

internal class NativeAdLoadTask(private val listener: NativeAdListener, private val adView: MaxNativeAdView) {
    suspend fun run() {
        val loader = listener.loader
        loader.loadAd(adView)
    }
}
