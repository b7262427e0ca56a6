package pellevan.saykit.core

/**
 * The config's int switches: 1 means on, anything else off.
 */
fun toBoolean(value: Int): Boolean = value == 1
