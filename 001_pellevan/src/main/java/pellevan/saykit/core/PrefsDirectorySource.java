package pellevan.saykit.core;

/**
 * Declares no methods. StorageDirectoryProvider, the shared_prefs directory, implements it.
 */
public interface PrefsDirectorySource {
}
