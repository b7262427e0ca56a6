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
}
