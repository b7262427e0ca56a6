package pellevan.saykit.core;

/**
 * Dependency view that returns the database typed as the method-less EventMarker2.
 */
public interface SayKitStorageDependencies {
    AppFilesDirectory getDatabase();
}
