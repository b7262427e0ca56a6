package pellevan.saykit.core;

/**
 * Dependency view that returns the app's files directory.
 */
public interface SayKitStorageDependencies {
    AppFilesDirectory getAppFilesDirectory();
}
