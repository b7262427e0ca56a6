/*
 * Each of debug, warning and error comes with and without an optional Throwable. exception pairs a
 * caller label with a Throwable.
 */
package pellevan.saykit.core

/**
 * The SDK's log sink. AndroidLogger writes to logcat.
 */
interface Logger {
    fun debug(message: String)

    fun debug(message: String, throwable: Throwable?)

    fun log(message: String)

    fun info(message: String)

    fun warning(message: String)

    fun warning(message: String, throwable: Throwable?)

    fun error(message: String)

    fun error(message: String, throwable: Throwable?)

    fun exception(functionName: String, throwable: Throwable?)
}
