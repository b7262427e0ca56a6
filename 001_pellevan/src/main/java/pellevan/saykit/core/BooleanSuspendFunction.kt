/*
 * Suspend callable that returns the flag it is given, unchanged.
 */
package pellevan.saykit.core

internal class BooleanSuspendFunction {
    suspend operator fun invoke(flag: Boolean): Boolean = flag
}
