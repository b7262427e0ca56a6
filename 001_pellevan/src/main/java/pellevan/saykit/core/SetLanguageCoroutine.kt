package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

internal suspend fun setLanguage(languageCode: String) {
    val manager = SayKit.languageManager as LanguageManager2
    val newLanguage = manager.parseLanguageTag(languageCode.trimOrNullIfBlank)
    // When parseLanguageTag returns null, the current language and stored state stay unchanged.
    if (newLanguage == null) return
    manager.currentLanguage = newLanguage

    val languageId = newLanguage.languageId
    // The event is sent only when the stored language id actually changes.
    if (manager.context.clientState.language != languageId) {
        manager.context.clientState.language = languageId
        AnalyticsHelper.sendTimedEvent(
            tracker = manager.context.tracker,
            event = "override_language",
            language = languageId
        )
    }
}
