package pellevan.saykit.core;

/**
 * A consent state; it declares no members of its own.
 */
public interface UnknownConsentState extends ConsentState {
}
