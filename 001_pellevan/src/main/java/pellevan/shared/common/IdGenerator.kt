/*
 * Builds ids of the requested length, each character picked at random from 62 letters and digits.
 */
package pellevan.shared.common

import kotlin.random.Random

/**
 * Random ids of letters and digits.
 */
class IdGenerator {
    /**
     * A length of 0 gives an empty string.
     */
    fun generate(length: Int): String = buildString(length) {
        repeat(length) { append(CHARS[Random.nextInt(CHARS.length)]) }
    }

    private companion object {
        const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
