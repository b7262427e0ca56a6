package pellevan.saykit.core

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pellevan.shared.util.orEmpty

internal class InAppOfferTrackLambda(private val place: String, private val extra: String) {
    suspend operator fun invoke() {
        val now = ServiceLocator.currentDuration.value.value

        val offerTimes = AnalyticsEvents.inAppOfferTimes
        val lastSent = offerTimes[place]

        // Throttled per place: a repeat within 5s of the last send is dropped, and a first event
        // always goes out.
        val shouldSend = lastSent?.let { (now - it) >= 5.toDuration(DurationUnit.SECONDS) } ?: true
        if (shouldSend) {
            offerTimes[place] = now
            AnalyticsEvents.sendEvent(
                "inapp_offer",
                extra1 = place.orEmpty,
                extra2 = extra.orEmpty
            )
        }
    }
}
