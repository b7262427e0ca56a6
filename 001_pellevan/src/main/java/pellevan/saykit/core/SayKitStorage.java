package pellevan.saykit.core;

import java.io.File;

public final class SayKitStorage implements DatabaseProvider {
   public final DatabaseProvider parent;
   public final File directory;

   @Override
   public final AdsDatabase getDatabase() {
      return this.parent.getDatabase();
   }

   public final File getDirectory() {
      return this.directory;
   }

   public SayKitStorage(ActivityContextSource parent) {
      this.parent = parent;
      // Files live in a "SayKit" subfolder of the database directory. mkdirs() ignores an existing
      // folder and does not report a failure.
      this.directory = new File(((AdsDatabaseImpl) this.getDatabase()).getDirectory(), "SayKit");
      this.getDirectory().mkdirs();
   }
}
