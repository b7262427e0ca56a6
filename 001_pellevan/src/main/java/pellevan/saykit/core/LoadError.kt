/*
 * Wraps the MaxError from a failed load as an AdEvent.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxError

internal open class LoadError(val error: MaxError) : AdEvent {
    override fun toString(): String = "LoadError(error=$error)"
}
