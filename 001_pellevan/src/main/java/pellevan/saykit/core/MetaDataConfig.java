package pellevan.saykit.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import pellevan.shared.util.StringKt;

/**
 * Reads the SDK version and app key from the manifest meta-data once, in the constructor, and
 * fails construction if either is unusable. The optional server URL (null when absent) sends
 * every request of the app's HTTP client to that server instead (ServerUrlInterceptor).
 */
public final class MetaDataConfig implements AppConfigSource, MetaDataProvider, ConfigSource, ContextOwner {
   public final ContextOwner parent;
   public final int sdkVersion;
   public final String appKey;
   public final String serverUrl;

   public final String getAppKey() {
      return this.appKey;
   }

   public final int getSdkVersion() {
      return this.sdkVersion;
   }

   @Override
   public final Context getContext() {
      return this.parent.getContext();
   }

   public MetaDataConfig(RootComponents parent) {
      try {
         this.parent = parent;
         Context context = this.getContext();
         Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
         // Bundle.getInt returns 0 for a missing key, so an absent version fails the check below
         // just like a non-positive one.
         int version = metaData.getInt("pellevan.saykit.version");
         if (version <= 0) {
            throw new IllegalArgumentException("Failed to get SayKit version");
         }
         String key = readAppKey(metaData);
         if (key == null) {
            throw new IllegalArgumentException("Failed to get SayKit app key");
         }
         this.sdkVersion = version;
         this.appKey = key;
         this.serverUrl = StringKt.trimOrNullIfBlank(metaData.getString("pellevan.saykit.serverUrl", null));
      } catch (Throwable thrown) {
         // Rethrows unchanged, so the checked NameNotFoundException or a NullPointerException from
         // a null meta-data bundle reaches the caller as is.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * A missing key gives null through the getString default, which the constructor turns into an
    * exception.
    */
   public static String readAppKey(Bundle bundle) {
      return StringKt.trimOrNullIfBlank(bundle.getString("pellevan.saykit.appKey", null));
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
