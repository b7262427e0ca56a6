package pellevan.saykit.util

import java.io.IOException

/**
 * A request that got no answer, or an answer that is not a success.
 */
class NetworkError @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    IOException(message, cause)
