package pellevan.saykit.core;

/**
 * A consent state; it declares no members of its own.
 */
public interface ProgressState extends ConsentState {
}
