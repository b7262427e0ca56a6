package pellevan.saykit.core

/**
 * A language as a code with an optional country and script. Its id joins the parts with '_', so
 * LanguageOption("zh", "cn", null) is "zh_cn", and parseLanguageTag reads an id back into it.
 */
data class LanguageOption(
    val languageCode: String,
    val country: String?,
    val script: String?,
) {
    val id: String = listOfNotNull(languageCode, script, country).joinToString("_")

    /** The id as Java reads it, a field. */
    @JvmField
    val code: String = id

    /** The bare code: the language of the primary localization. */
    val language: String get() = languageCode

    /** The full id: the language of the secondary localization, looked up before the primary. */
    val secondaryLanguage: String get() = id
}
