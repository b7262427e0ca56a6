/*
 * Looks up the app's files directory anew on every call, through the root components' context.
 */
package pellevan.saykit.core;

import java.io.File;

public final class AppFilesDirectoryImpl implements AppFilesDirectory {
    public final ContextSource parent;

    public AppFilesDirectoryImpl(RootComponents parent) {
        this.parent = parent;
    }

    @Override
    public final File getDirectory() {
        return this.parent.getContext().getFilesDir();
    }
}
