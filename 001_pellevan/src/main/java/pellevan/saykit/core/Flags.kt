package pellevan.saykit.core

/**
 * Remote config switches are integers; 1 means on.
 */
internal object Flags {
    @JvmStatic
    fun isEnabled(value: Int): Boolean = value == 1
}
