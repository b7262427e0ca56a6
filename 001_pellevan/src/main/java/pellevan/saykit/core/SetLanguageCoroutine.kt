/*
 * Sets the current language from a tag, ignoring blank or unparseable input.
 */
package pellevan.saykit.core

import pellevan.shared.util.trimOrNullIfBlank

internal suspend fun setLanguage(languageCode: String?) {
    val manager = ServiceLocator.languageManager.value
    val newLanguage = manager.parseLanguageTag(languageCode.trimOrNullIfBlank)
    if (newLanguage == null) return
    manager.currentLanguage = newLanguage

    val languageId = newLanguage.id
    val storage = manager.storage as AnalyticsState
    // The id is stored and the event sent only when the language changes.
    if (storage.language != languageId) {
        storage.language = languageId
        manager.analytics.sendEvent("override_language", extra = languageId)
    }
}
