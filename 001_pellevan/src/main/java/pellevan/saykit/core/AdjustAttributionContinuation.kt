/*
 * Keeps AttributionPayloadBuilder's tracker token, attribution and JSON objects across a
 * suspension. On resume it records the result, sets label's top bit and calls fetch with a null
 * attribution and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import com.adjust.sdk.AdjustAttribution
import com.google.gson.JsonObject
import kotlin.coroutines.Continuation

internal class AdjustAttributionContinuation(
    val owner: AttributionPayloadBuilder,
    completion: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var trackerToken: String? = null
    var attribution: AdjustAttribution? = null
    var attributionJson: JsonObject? = null
    var extrasJson: JsonObject? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.fetch(null, this)
    }
}

/** The re-entry on resume: the attribution saved here becomes the event's JSON, handed to the caller. */
private fun AttributionPayloadBuilder.fetch(attribution: AdjustAttribution?, continuation: AdjustAttributionContinuation): Any? {
    // invokeSuspend passes null, so the attribution saved on the continuation is used; when
    // neither is set, the call ends with Unit and buildPayload is skipped.
    val saved = attribution ?: continuation.attribution ?: return Unit
    return buildPayload(saved)
}
