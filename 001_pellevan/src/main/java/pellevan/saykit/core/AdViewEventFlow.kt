/*
 * Turns a MaxAdView's callbacks into a cold Flow. Collecting it installs an AdViewListener bound
 * to the producer scope, plus a revenue listener that wraps each revenue ad in ImpressionMaxAd.
 * Cancelling it clears both listeners.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Flow of a [MaxAdView]'s ad and revenue events. The view's listeners are removed when the flow
 * closes.
 */
internal class AdViewEventFlow(private val view: MaxAdView, private val listener: AdBannerWebLoader) {
  fun flow(): Flow<NativeAdEvent> =
    callbackFlow {
      view.setListener(AdViewListener(listener, this))
      view.setRevenueListener { ad -> sendAd(this@callbackFlow, ad) }
      // Suspends the producer until the collector stops, so the listeners stay installed for the
      // whole collection.
      awaitClose { clearListeners(view) }
    }

  private fun sendAd(scope: ProducerScope<NativeAdEvent>, ad: MaxAd) {
    // trySend never suspends; a failed send is dropped rather than thrown.
    scope.trySend(ImpressionMaxAd(ad))
  }

  private fun clearListeners(view: MaxAdView) {
    view.setListener(null)
    view.setRevenueListener(null)
  }
}
