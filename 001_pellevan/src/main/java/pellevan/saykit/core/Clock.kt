package pellevan.saykit.core

/**
 * Wall-clock time in whole seconds, the unit of the ad rules' timestamps and windows.
 */
internal object Clock {
    @JvmStatic
    fun now(): Int = (System.currentTimeMillis() / 1000).toInt()
}
