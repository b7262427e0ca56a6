/*
 * Feeds the interstitial loader's AdEvent stream into an InterstitialAsRewardedEventCollector
 * built from the retry counter, reward flag, closed callback, scope, placement and source. run
 * suspends as long as that collection lasts, and the shared IntRef lets the caller see retries.
 */
package pellevan.saykit.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import pellevan.saykit.SayKitRewardedClosedCallback

internal class RewardedClosedCollector(
    private val retryCount: Ref.IntRef,
    private val rewarded: Boolean,
    private val closedCallback: SayKitRewardedClosedCallback,
    private val placement: String,
    private val adSource: InterstitialReason
) {
    suspend fun run(scope: CoroutineScope) {
        AdsManager.getInterstitialLoader().events.filterIsInstance<AdEvent>().collect(
            InterstitialAsRewardedEventCollector(
                retryCount,
                rewarded,
                closedCallback,
                scope,
                placement,
                adSource
            )
        )
    }
}
