package pellevan.saykit.core;

import java.io.File;
import java.io.IOException;

/**
 * Reads and writes whole text files, UTF-8.
 */
public interface FileStorage {
    String readTextOrNull(File file);

    String readText(File file);

    void writeText(File file, String text) throws IOException;
}
