package pellevan.saykit.core

import com.applovin.mediation.MaxError

/**
 * Load failure carrying the mediation error returned by MAX.
 */
internal data class LoadError(val error: MaxError) : AdEvent
