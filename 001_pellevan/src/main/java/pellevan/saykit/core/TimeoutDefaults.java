/*
 * Holds three fixed timeout lengths in milliseconds, computed once when the class loads and read
 * through getters.
 */
package pellevan.saykit.core;

import java.util.concurrent.TimeUnit;

public abstract class TimeoutDefaults {
   public static final int version = 0;
   public static final long defaultTimeout;
   public static final long extendedTimeout;
   public static final long minimumTimeout;

   public static final long getDefaultTimeout() {
      return defaultTimeout;
   }

   public static final long getExtendedTimeout() {
      return extendedTimeout;
   }

   public static final long getMinimumTimeout() {
      return minimumTimeout;
   }

   static {
      // Going through TimeUnit means, for example, 10 seconds becomes 10000 ms.
      TimeUnit unit = TimeUnit.SECONDS;
      // Each value is in milliseconds: 10s default, 15s extended and 5s minimum.
      defaultTimeout = unit.toMillis(10);
      extendedTimeout = unit.toMillis(15);
      minimumTimeout = unit.toMillis(5);
   }
}
