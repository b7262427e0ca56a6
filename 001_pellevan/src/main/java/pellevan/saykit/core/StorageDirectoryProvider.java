package pellevan.saykit.core;

import java.io.File;

/**
 * The directory that holds the app's shared preferences files.
 */
public final class StorageDirectoryProvider implements PrefsDirectorySource {
    public final ContextSource parent;

    public StorageDirectoryProvider(RootComponents parent) {
        this.parent = parent;
    }

    public final File getDirectory() {
        return new File(this.parent.getContext().getApplicationInfo().dataDir, "shared_prefs");
    }
}
