/*
 * Loads localization for the language code currently held in the manager's language settings.
 */
package pellevan.saykit.core

internal class PersistLambda(private val localization: LocalizationManager) {
    suspend operator fun invoke() =
        localization.loadLocalization(localization.languageSettings.languageCode)
}
