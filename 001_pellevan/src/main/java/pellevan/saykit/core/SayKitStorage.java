package pellevan.saykit.core;

import java.io.File;

public final class SayKitStorage implements SayKitStorageDependencies {
   public final SayKitStorageDependencies parent;
   public final File directory;

   @Override
   public final AppFilesDirectory getAppFilesDirectory() {
      return this.parent.getAppFilesDirectory();
   }

   public final File getDirectory() {
      return this.directory;
   }

   public SayKitStorage(RootComponents parent) {
      this.parent = parent;
      // Files live in a "SayKit" subfolder of the app files directory. mkdirs() ignores an existing
      // folder and does not report a failure.
      this.directory = new File(((AppFilesDirectoryImpl) this.getAppFilesDirectory()).getDirectory(), "SayKit");
      this.getDirectory().mkdirs();
   }
}
