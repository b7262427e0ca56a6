/*
 * Collects the click flow of an AdHandle as nullable MaxAd values and passes each one through an
 * AdEventCollector into the events flow of the AdBannerManager.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.Flow

class FlowCollectLambda(private val source: AdHandle, private val holder: AdBannerManager) {
    suspend fun collectEvents() {
        (source.clicks as Flow<MaxAd?>).collect(AdEventCollector(holder.events))
    }
}
