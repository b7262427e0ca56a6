package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.FlowCollector

/** Re-emits the [MaxAd] carried by each [ImpressionMaxAd] to the downstream collector. */
class AdMappingCollector(private val downstream: FlowCollector<MaxAd>) :
  FlowCollector<ImpressionMaxAd> {
  /**
   * Unwraps the impression and suspends until the downstream collector accepts the ad.
   */
  override suspend fun emit(value: ImpressionMaxAd) {
    downstream.emit(value.maxAd)
  }
}
