package pellevan.saykit.core

import com.applovin.mediation.MaxError

internal data class LoadFailed2(val error: MaxError) : AdLoadEvent {
    /**
     * Prints as LoadFailed rather than with the class name.
     */
    override fun toString(): String = "LoadFailed(error=$error)"
}
