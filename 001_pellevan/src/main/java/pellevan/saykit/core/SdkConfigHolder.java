package pellevan.saykit.core;

import pellevan.saykit.SayKitConfig;

/**
 * Holds the current SDK config. The field is mutable and can be replaced after construction.
 */
public final class SdkConfigHolder implements ConfigMarkerHolder {
   // the mask 255 leaves every field at its default value
   public SayKitConfig config = new SayKitConfig(false, false, false, false, false, false, false, 0, 255, null);

   public final SayKitConfig getConfig() {
      return this.config;
   }
}
