@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import com.applovin.mediation.nativeAds.MaxNativeAdView
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended NativeAdListener.loadAd call. On resume it stores the result and
 * re-enters loadAd on the owner with this object.
 */
internal class NativeAdLoadContinuation(private val owner: NativeAdListener, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var listener: NativeAdListener? = null
    var adView: MaxNativeAdView? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // sign bit marks a resumed call
        label = label or Int.MIN_VALUE
        return owner.loadAd(null, null, this)
    }
}

// loadAd in the form its saved state calls it: asks the listener's loader for an ad into the view.
internal fun NativeAdListener.loadAd(listener: NativeAdListener?, adView: MaxNativeAdView?, continuation: Continuation<Any?>): Any? =
    continuation.reenter { NativeAdLoadTask(listener ?: this, adView ?: MaxNativeAdView(services.context)).run() }
