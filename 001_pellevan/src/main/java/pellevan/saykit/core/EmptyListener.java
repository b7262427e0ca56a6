package pellevan.saykit.core;

/**
 * Implements ResultListener without declaring any members of its own.
 */
public final class EmptyListener implements ResultListener {}
