package pellevan.saykit.core

/**
 * The load failure event under another name.
 */
internal typealias LoadFailed2 = LoadFailed
