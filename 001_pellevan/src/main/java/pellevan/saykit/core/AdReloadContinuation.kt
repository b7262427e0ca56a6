/*
 * Keeps the state of AdBannerWebLoader's load across a suspension: the loader, ad view, event flow
 * and job. When resumed, it records the result, marks label, and calls load again with null extras
 * and itself; that overload hands the call to reenter with the suspending load.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import com.applovin.mediation.ads.MaxAdView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AdReloadContinuation(
    val owner: AdBannerWebLoader,
    completion: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var loader: AdBannerWebLoader? = null
    var adView: MaxAdView? = null
    var events: MutableSharedFlow<AdEvent>? = null
    var job: Job? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the top bit makes label negative while its lower bits keep the step, so label 1
        // becomes Int.MIN_VALUE + 1.
        label = label or Int.MIN_VALUE
        return owner.load(null, null, this)
    }
}

// load in the form its saved state calls it.
internal fun AdBannerWebLoader.load(extras: Map<String, String?>?, localExtras: Map<String, Any>?, continuation: Continuation<Any?>): Any? =
    continuation.reenter { load(extras, localExtras) }
