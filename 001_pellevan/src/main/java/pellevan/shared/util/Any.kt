package pellevan.shared.util

/**
 * The value's toString, for query parameters and other text fields.
 */
val Any.asString: String
    get() = toString()

fun Number.getAsString(): String = asString
