package pellevan.saykit.core;

import java.io.File;

/**
 * The app's private files directory, under which the SDK keeps its own files.
 */
public interface AppFilesDirectory {
    File getDirectory();
}
