package pellevan.saykit.core;

/**
 * Declares no methods. SayKitStorageDependencies returns this type as the database.
 */
public interface PrefsDirectorySource {
}
