package pellevan.saykit.core;

/**
 * Declares no methods. Callers cast it to PrefsFileNameProvider for the prefs file name.
 */
public interface PrefsConfig {
}
