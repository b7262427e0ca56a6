package pellevan.saykit.core;

/**
 * Single-method view exposing a Logger. DelegatingLogger forwards it to RootComponents.
 */
public interface Loggable {
    Logger getLogger();
}
