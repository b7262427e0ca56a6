package pellevan.saykit.core;

/**
 * Implements Component without declaring any members or state.
 */
public final class NoOpComponent implements Component {}
