package pellevan.saykit.core;

/**
 * The service that opens a URL outside the app; DefaultUrlOpener is the one implementation.
 */
public interface UrlOpener {
}
