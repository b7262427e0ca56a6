package pellevan.saykit.core;

import java.io.File;

public final class AdsDatabaseImpl implements AdsDatabase {
    public final ContextSource parent;

    public AdsDatabaseImpl(RootComponents parent) {
        this.parent = parent;
    }

    @Override
    public final File getDirectory() {
        return this.parent.getContext().getFilesDir();
    }
}
