package pellevan.saykit.core

/**
 * The click event under another name.
 */
internal typealias ClickedEvent = Clicked
