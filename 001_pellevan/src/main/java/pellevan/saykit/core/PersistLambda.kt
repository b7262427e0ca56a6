package pellevan.saykit.core

/** The locale of a language: its language code, the key localizations are loaded by. */
private val LanguageOption.locale get() = languageCode

/**
 * Reloads localization for the locale currently held in languageSettings.
 */
internal class PersistLambda(private val localization: LocalizationManager) {
    suspend operator fun invoke() =
        localization.loadLocalization(localization.languageSettings.locale)
}
