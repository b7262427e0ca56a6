/*
 * Loads the localization for the owner's default language whenever run is called.
 */
package pellevan.saykit.core

@Suppress("EXPOSED_PARAMETER_TYPE")
class InvokeLambda(private val owner: LocalizationManager) {
    suspend fun run() = owner.loadLocalization(owner.defaultLanguage)
}
