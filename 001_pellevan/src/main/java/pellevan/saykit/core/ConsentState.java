package pellevan.saykit.core;

/**
 * The Google consent status as the SDK reads it: NotRequired, Required, Obtained or Unknown.
 */
public interface ConsentState {
}
