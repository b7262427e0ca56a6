package pellevan.saykit.core;

import pellevan.saykit.SayKitConfig;

/**
 * Holds the current SDK config. The field is mutable and can be replaced after construction.
 */
public final class SdkConfigHolder implements SdkConfigSource {
   // Every field starts at its default value.
   public SayKitConfig config = new SayKitConfig();

   public final SayKitConfig getConfig() {
      return this.config;
   }
}
