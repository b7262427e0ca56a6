package pellevan.saykit.core

class HasValueCheck {
    /**
     * Only null yields false, and any other value, zero included, yields true.
     */
    suspend fun check(value: Any?): Boolean = value != null
}
