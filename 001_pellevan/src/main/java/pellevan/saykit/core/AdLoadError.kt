package pellevan.saykit.core

import com.applovin.mediation.MaxError

internal data class AdLoadError(val error: MaxError) : AdEvent {
    /**
     * Prints as LoadError(error=...), without the AdLoadError class name.
     */
    override fun toString(): String {
        return "LoadError(error=$error)"
    }
}
