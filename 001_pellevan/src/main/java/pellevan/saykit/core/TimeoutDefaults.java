package pellevan.saykit.core;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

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
      Duration.Companion companion = Duration.Companion;
      DurationUnit unit = DurationUnit.SECONDS;
      // Each value is a Kotlin Duration stored as raw long bits, so read it as a Duration, not as
      // milliseconds. The values are 10s default, 15s extended and 5s minimum.
      defaultTimeout = DurationKt.toDuration(10, unit);
      extendedTimeout = DurationKt.toDuration(15, unit);
      minimumTimeout = DurationKt.toDuration(5, unit);
   }
}
