/*
 * Keeps the suspended state of PreBidAd.initIfNeeded between runs. The service, SDK and app key
 * are held in fields while the call is suspended. On each resume, invokeSuspend stores the
 * incoming result, flags stateBits and calls initIfNeeded again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package pellevan.saykit.core

import com.applovin.sdk.AppLovinSdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of PreBidAd.initIfNeeded.
class AppLovinInitContinuation(
    @JvmField val host: PreBidAd,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var service: PreBidAd? = null
    @JvmField var sdk: AppLovinSdk? = null
    @JvmField var appKey: String? = null
    @JvmField var lastResult: Result<Any?>? = null
    @JvmField var stateBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The sign bit marks a resumption of the suspended call.
        lastResult = result; stateBits = stateBits or Int.MIN_VALUE
        // Both inputs are passed as null, so the saved state reaches initIfNeeded only through
        // this continuation's fields.
        return PreBidAd.initIfNeeded(host, null, null, this)
    }
}
