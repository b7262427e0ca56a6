package pellevan.saykit.core;

/**
 * Gives components a UrlOpener for opening links.
 */
public interface ServiceProvider2 {
    UrlOpener getUrlOpener();
}
