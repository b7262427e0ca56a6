/*
 * Turns the callback-based APS bid request into a suspending call: fetchBidding starts one
 * DTBAdRequest for the slot, suspends until its callback fires, then returns the bid or the error
 * wrapped as an AmazonAdResult.
 */
package pellevan.saykit.core

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests an Amazon APS bid for a slot. Its answer goes to MAX unread, as the local extra
 * amazon_ad_response or amazon_ad_error.
 */
internal class AmazonAdFetcherImpl(private val deps: RootComponents) : AdLoadHelper {
    suspend fun fetchBidding(slotId: String): AmazonAdResult {
        deps.logger.debug("[AmazonAdFetcher][fetchBidding] slotId=$slotId")
        return suspendCancellableCoroutine { continuation ->
            DTBAdRequest(slotId).loadAd(object : DTBAdCallback {
                override fun onSuccess(response: DTBAdResponse) {
                    // Resumes only while the caller still waits, so a callback after cancellation
                    // does nothing and the continuation is resumed at most once.
                    if (continuation.isActive) continuation.resume(AmazonAdResponse(response))
                }

                override fun onFailure(error: AdError) {
                    if (continuation.isActive) continuation.resume(AmazonAdError(error))
                }
            })
        }
    }
}

/**
 * Callers tell a bid from a failure by matching on the two cases below.
 */
internal sealed interface AmazonAdResult

internal data class AmazonAdResponse(val response: DTBAdResponse) : AmazonAdResult

internal data class AmazonAdError(val error: AdError) : AmazonAdResult
