package pellevan.saykit.core;

import java.io.File;

/**
 * Where the files of older SDK versions lie: the native SDK's files directory and Unity's
 * persistent data path (the external files directory, null while external storage is missing).
 */
public final class StorageConfig {
    public final ContextSource parent;

    public StorageConfig(RootComponents parent) {
        this.parent = parent;
    }

    public final File getPellevanDir() {
        return this.parent.getContext().getFilesDir();
    }

    public final File getUnityDir() {
        return this.parent.getContext().getExternalFilesDir(null);
    }
}
