package pellevan.saykit.core

import com.applovin.mediation.MaxError

/**
 * The load failure event under the name the Java listeners send it.
 */
internal class LoadFailed2(error: MaxError) : LoadFailed(error) {
    override fun toString(): String = "LoadFailed(error=$error)"
}
