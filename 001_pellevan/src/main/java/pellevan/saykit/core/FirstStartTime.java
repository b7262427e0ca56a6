/*
 * Reads the first-start timestamp stored in the shared preferences cache and returns it as a
 * Kotlin Duration in seconds.
 */
package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class FirstStartTime {
    public static long getFirstStartTimeSeconds() {
        return DurationKt.toDuration(SharedPrefsCache.instance.getInt("SAYKIT_FIRST_START_TIMESTAMP"), DurationUnit.SECONDS);
    }
}
