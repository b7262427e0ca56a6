/*
 * Reports the SDK version: the numeric code is read from the metadata provider at construction,
 * and the name is fixed.
 */
package pellevan.saykit.core;

public final class SdkVersionProvider implements SdkVersionSource, VersionAccess {
   public final VersionAccess deps;
   public final String saykitVersionName;
   public final int saykitVersionCode;

   public SdkVersionProvider(RootComponents deps) {
      this.deps = deps;
      // Read once in the constructor, so metadata that changes later is not seen here.
      this.saykitVersionCode = ((MetaDataConfig)this.getMetaDataProvider()).getSdkVersion();
      this.saykitVersionName = "12.5";
   }

   @Override
   public final MetaDataProvider getMetaDataProvider() {
      return this.deps.getMetaDataProvider();
   }

   /**
    * Returns the numeric code, not the name.
    */
   public final int getSaykitVersion() {
      return this.saykitVersionCode;
   }
}
