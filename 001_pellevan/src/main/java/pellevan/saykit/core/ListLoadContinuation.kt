@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended chooseAndLoad call. On resume it stores the result and calls
 * chooseAndLoad again with this object.
 */
internal class ListLoadContinuation(continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var source: AdBannerManager? = null
    var items: List<*>? = null
    var cursor: AdHandle? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // sign bit marks a resumed call
        label = label or Int.MIN_VALUE
        return chooseAndLoad(null, this)
    }
}

// chooseAndLoad in the form its saved state calls it; a null manager is the one saved in the state.
internal fun chooseAndLoad(manager: AdBannerManager?, continuation: Continuation<Any?>): Any? =
    continuation.reenter {
        BannerChooserCoroutine.chooseAndLoad(manager ?: (continuation as ListLoadContinuation).source!!)
    }
