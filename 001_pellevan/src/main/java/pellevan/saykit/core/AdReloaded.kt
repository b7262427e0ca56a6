package pellevan.saykit.core

/**
 * The reload event under another name.
 */
internal typealias AdReloaded = Reloaded
