package pellevan.saykit.core

/**
 * The load error event under another name.
 */
internal typealias AdLoadError = LoadError
