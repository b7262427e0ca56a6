package pellevan.saykit.core

import com.applovin.mediation.MaxError

/**
 * The load error event under the name the Java listeners send it.
 */
internal class AdLoadError(error: MaxError) : LoadError(error) {
    override fun toString(): String {
        return "LoadError(error=$error)"
    }
}
