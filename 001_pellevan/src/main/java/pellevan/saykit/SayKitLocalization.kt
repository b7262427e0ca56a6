package pellevan.saykit

/**
 * The result of a localization lookup: translated into the chosen language, found only in the
 * default language, or not found (then the key stands in for the text).
 */
sealed class SayKitLocalization {
    abstract val key: String

    class Translated(override val key: String, string: String) : SayKitLocalization() {
        val text: String = string
    }

    class Default(override val key: String, string: String) : SayKitLocalization() {
        val text: String = string
    }

    class NotFound(override val key: String) : SayKitLocalization()
}
