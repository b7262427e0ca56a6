/*
 * Keeps one Kotlin Duration preference, stored in SharedPreferences as a millisecond count and
 * held in memory as Kotlin's long-packed duration.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class PrefsDuration {
    public final SharedPreferences preferences;
    public final String key;
    public long duration;

    public PrefsDuration(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
        this.duration = loadDuration(preferences, key);
    }

    public static long loadDuration(SharedPreferences preferences, String key) {
        // A missing key reads as 0 milliseconds, which becomes a zero duration.
        long milliseconds = preferences.getLong(key, 0L);
        return DurationKt.toDuration(milliseconds, DurationUnit.MILLISECONDS);
    }

    public final void setValue(Object newDuration) {
        this.duration = Durations.unbox(newDuration);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored unit is milliseconds, matching loadDuration, so a value round-trips at
        // millisecond resolution.
        editor.putLong(key, Durations.inWholeMilliseconds(duration));
        editor.apply();
    }
}
