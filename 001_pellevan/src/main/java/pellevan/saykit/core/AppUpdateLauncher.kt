package pellevan.saykit.core

/**
 * Opens the update target: the browser holder tries a link at once, the URL opener opens one on
 * the main thread.
 */
class AppUpdateLauncher(private val delegate: RootComponents) {
    val browserHolder: DefaultUrlOpener get() = delegate.urlOpener as DefaultUrlOpener
    val urlOpener: DefaultUrlOpener get() = delegate.urlOpener as DefaultUrlOpener
}
