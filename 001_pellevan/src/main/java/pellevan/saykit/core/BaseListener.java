package pellevan.saykit.core;

/**
 * Adds no members of its own to Listener.
 */
public interface BaseListener extends Listener {}
