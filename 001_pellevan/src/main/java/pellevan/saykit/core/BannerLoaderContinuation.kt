/*
 * Keeps NativeAdListener's host across a suspension of its load. On resume it records the result,
 * sets label's top bit, and calls load with nulls and itself; that overload hands the call to
 * reenter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import kotlin.coroutines.Continuation

internal class BannerLoaderContinuation(
    val owner: NativeAdListener,
    completion: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var host: NativeAdListener? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // The loader and view arguments go unused by the overload, so only the null extras reach
        // the suspending load.
        return owner.load(null, null, null, null, this)
    }
}

// load in the form its saved state calls it; the loader and view are the native loader's own.
internal fun NativeAdListener.load(
    extras: Map<String, String?>?,
    localExtras: Map<String, Any>?,
    loader: MaxNativeAdLoader?,
    adView: MaxNativeAdView?,
    continuation: Continuation<Any?>,
): Any? = continuation.reenter { load(extras, localExtras) }
