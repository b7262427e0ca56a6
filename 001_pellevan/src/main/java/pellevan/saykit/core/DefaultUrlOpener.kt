package pellevan.saykit.core

import kotlinx.coroutines.withContext

/**
 * Opens URLs in the browser or the app that handles them, through ExternalBrowser.
 */
class DefaultUrlOpener(delegate: RootComponents) : UrlOpener {
    private val browser = ExternalBrowser(delegate)

    /** Opens the URL now; false when no app could take it. */
    fun tryOpen(url: String): Boolean = browser.openUrl(url)

    /** Opens the URL on the main thread; false when no app could take it. */
    suspend fun openUrl(url: String): Boolean =
        withContext(ServiceLocator.coroutineDispatchers.value.mainDispatcher) { browser.openUrl(url) }
}
