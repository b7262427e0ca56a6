/*
 * Picks the app language as a LanguageOption: the stored tag when it parses, otherwise the device
 * locale, otherwise English. parseLanguageTag splits an underscore-separated tag into up to three
 * parts, and logs and reports any tag that is malformed. detectDeviceLanguage feeds it the default
 * locale. Setting currentLanguage copies the value into the language field, which Java callers
 * read.
 */
package pellevan.saykit.core

import pellevan.shared.util.trimOrNullIfBlank
import java.util.Locale

class LanguageManager(
    context: RootComponents,
) : LanguageManagerHolder, LanguageDependencies by context {
    val defaultLanguage = LanguageOption("en", null, null)

    /**
     * Read once at construction. A missing or unparsable stored tag falls back to the device
     * language.
     */
    var currentLanguage: LanguageOption = parseLanguageTag((storage as AnalyticsState).language)
        ?: detectDeviceLanguage()
        set(value) {
            // Each assignment keeps the Java field in step. The field's own initializer runs after
            // this property's initializer, so both start equal.
            field = value
            language = value
        }

    /** The current language as Java reads it: a field that follows currentLanguage. */
    @JvmField
    var language: LanguageOption = currentLanguage

    /** Sets the language the game asked for; it is stored and read back at the next start. */
    suspend fun overrideLanguage(languageCode: String?) = setLanguage(languageCode)

    fun detectDeviceLanguage(): LanguageOption {
        // Locale tags use '-', while the pattern splits on '_', so "en-US" becomes "en_US". A tag
        // with digits, such as "es-419", fails the pattern and yields English.
        val tag = Locale.getDefault().toLanguageTag()
            .replace('-', '_')

        return parseLanguageTag(tag) ?: defaultLanguage
    }

    fun parseLanguageTag(tag: String?): LanguageOption? {
        tag ?: return null
        val regex = """^([a-z]+)(?:_([a-z]+))?(?:_([a-z]+))?$""".toRegex()
        val matchResult = regex.matchEntire(tag.lowercase())

        if (matchResult == null) {
            val errorMessage = "[LanguageManager][createLanguageData] Invalid tag format: $tag"
            (logger as AndroidLogger).warning(errorMessage)
            analytics.sendEvent("sk_warning", extra = errorMessage)
            return null
        }

        // Index 0 holds the whole match. An optional group that does not match is an empty string.
        val parts = matchResult.groupValues.map { it.trimOrNullIfBlank() }

        val languageCode = parts.getOrNull(1)
        if (languageCode == null) {
            val errorMessage =
                "[LanguageManager][createLanguageData] Missing language code in tag: $tag"
            (logger as AndroidLogger).warning(errorMessage)
            analytics.sendEvent("sk_warning", extra = errorMessage)
            return null
        }

        // Number of matched groups (whole match included) decides which optional parts are present
        return when (parts.count { it != null }) {
            // For example, "en_us" fills one optional group and gives LanguageOption("en", "us",
            // null). "zh_hans_cn" fills both, and its last part goes second: LanguageOption("zh",
            // "cn", "hans").
            3 -> LanguageOption(languageCode, parts[2], null)

            4 -> LanguageOption(languageCode, parts[3], parts[2])

            else -> LanguageOption(languageCode, null, null)
        }
    }
}
