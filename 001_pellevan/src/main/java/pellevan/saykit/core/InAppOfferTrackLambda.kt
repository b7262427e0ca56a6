package pellevan.saykit.core

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pellevan.shared.util.orEmpty

internal class InAppOfferTrackLambda(private val offerId: String, private val offerName: String) {
    suspend operator fun invoke() {
        val now = ServiceLocator.currentDuration.value.value

        val cache = AnalyticsEvents.cache
        val lastSent = cache[offerId]

        // Throttled per offerId: a repeat within 5s of the last send is dropped, and a first event
        // always goes out.
        val shouldSend = lastSent?.let { (now - it) >= 5.toDuration(DurationUnit.SECONDS) } ?: true
        if (shouldSend) {
            cache[offerId] = now
            AnalyticsEvents.sendEvent(
                "inapp_offer",
                param1 = offerId.orEmpty,
                param2 = offerName.orEmpty
            )
        }
    }
}
