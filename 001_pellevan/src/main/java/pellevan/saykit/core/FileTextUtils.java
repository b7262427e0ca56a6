/*
 * Reads and writes whole files as UTF-8 text for the FileStorage contract.
 */
package pellevan.saykit.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class FileTextUtils implements FileStorage {
    @Override
    public String readTextOrNull(File file) {
        String text;
        // A missing file yields null instead of an exception; other read failures still propagate
        // to the caller.
        if (!file.exists()) {
            text = null;
        } else {
            Charset charset = Charsets.UTF_8;
            text = FilesKt.readText(file, charset);
        }
        return text;
    }

    /**
     * A missing file throws.
     */
    @Override
    public String readText(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    @Override
    public void writeText(File file, String text) throws IOException {
        File parent = file.getParentFile();
        // A bare relative name has no parent, so directory creation is skipped. Because mkdirs'
        // result is ignored, a directory that cannot be made surfaces as the write's exception.
        if (parent != null) {
            parent.mkdirs();
        }
        Charset charset = Charsets.UTF_8;
        FilesKt.writeText(file, text, charset);
    }
}
