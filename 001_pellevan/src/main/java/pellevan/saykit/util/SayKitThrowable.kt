package pellevan.saykit.util

/**
 * An error of the SDK's own, handed to the crash reporter with the place it happened in.
 */
class SayKitThrowable @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    Exception(message, cause)
