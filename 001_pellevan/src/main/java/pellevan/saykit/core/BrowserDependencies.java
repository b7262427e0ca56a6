package pellevan.saykit.core;

/**
 * Marker interface for the external browser.
 */
public interface BrowserDependencies {
}
