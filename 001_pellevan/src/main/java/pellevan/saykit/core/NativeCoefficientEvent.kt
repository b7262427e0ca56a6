package pellevan.saykit.core

/**
 * The native floor coefficient of a live answer; null clears it.
 */
data class NativeCoefficientEvent(val coefficient: Float?) : LiveUpdate
