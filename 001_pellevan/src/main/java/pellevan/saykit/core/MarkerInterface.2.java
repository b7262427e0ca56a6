package pellevan.saykit.core;

/**
 * Declares no members; it only tags implementing types.
 */
public interface MarkerInterface {}
