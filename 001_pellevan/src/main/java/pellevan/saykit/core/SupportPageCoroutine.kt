/*
 * Opens a support page, passing the text through trimOrNullIfBlank first.
 */
package pellevan.saykit.core

import pellevan.shared.util.trimOrNullIfBlank

internal suspend fun showSupportPage(pageKey: String, pageText: String?) {
    ServiceLocator.supportPage.value.openSupportPage(pageKey, pageText.trimOrNullIfBlank)
}
