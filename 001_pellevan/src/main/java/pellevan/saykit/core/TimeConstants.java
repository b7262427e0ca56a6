/*
 * Holds a 20-second Duration, stored as Kotlin's raw long. InterstitialLostTracker uses it as the
 * floor for its minimum interval.
 */
package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class TimeConstants {
    public static final long DEFAULT_DELAY;
    public static final int INITIAL_VALUE = 0;

    static {
        DEFAULT_DELAY = DurationKt.toDuration(20, DurationUnit.SECONDS);
    }
}
