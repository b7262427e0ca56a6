package pellevan.saykit.core;

/**
 * The app version name of the current session, as keys of cached data carry it.
 */
public interface CurrentVersionNameSource {
    String getCurrentVersionName();
}
