package pellevan.saykit.core

/**
 * The display failure event under another name.
 */
internal typealias DisplayFailedEvent = DisplayFailed
