/*
 * Bridges a MaxNativeAdLoader's callbacks into a channel of NativeAdEvents. produce installs an ad
 * listener and a revenue listener that both send into the given ProducerScope, and each paid
 * revenue becomes an ImpressionMaxAd. It then suspends until the scope closes and detaches both
 * listeners.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class NativeAdProducer(
    private val loader: MaxNativeAdLoader,
    private val listener: NativeAdListener,
) {
    suspend fun produce(scope: ProducerScope<NativeAdEvent>) {
        loader.setNativeAdListener(NativeAdEventListener(listener, scope))
        loader.setRevenueListener { scope.onRevenuePaid(it) }
        scope.awaitClose { loader.clearListeners() }
    }

    private fun ProducerScope<NativeAdEvent>.onRevenuePaid(ad: MaxAd) {
        trySend(ImpressionMaxAd(ad))
    }

    private fun MaxNativeAdLoader.clearListeners() {
        setNativeAdListener(null)
        setRevenueListener(null)
    }
}
