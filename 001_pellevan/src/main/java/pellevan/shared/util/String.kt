package pellevan.shared.util

/**
 * Trimmed text, or null when nothing but whitespace is left. Read as a property or called as a
 * function; Java reaches both through StringKt.
 */
val String?.trimOrNullIfBlank: String?
    get() = this?.trim()?.takeIf { it.isNotEmpty() }

fun String?.trimOrNullIfBlank(): String? = trimOrNullIfBlank

/**
 * Null reads as "", so a nullable value can go where text is required.
 */
val String?.orEmpty: String
    get() = this ?: emptyString

@JvmName("orEmptyString")
fun String?.getOrEmpty(): String = orEmpty

val String.isEmpty: Boolean
    get() = length == 0

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@JvmName("isEmptyString")
fun String.isEmpty(): Boolean = isEmpty

fun String?.trimOrEmpty(): String = this?.trim() ?: emptyString

val emptyString: String
    get() = ""

fun emptyString(): String = emptyString
