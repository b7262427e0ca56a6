/*
 * Factory helpers that build each typed preference holder for a SharedPreferences instance and
 * key. Each holder reads its current value in its constructor, so every call here reads the
 * preferences at once.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

public abstract class PrefsFactory {
    public static final PrefsDuration createDurationPrefs(SharedPreferences preferences, String key) {
        return new PrefsDuration(preferences, key);
    }

    public static final IntPrefs createIntPrefs(SharedPreferences preferences, String key) {
        return new IntPrefs(preferences, key);
    }

    public static final NullableLongPrefs createNullableLongPrefs(SharedPreferences preferences, String key) {
        return new NullableLongPrefs(preferences, key);
    }

    public static final StringPrefs createStringPrefs(SharedPreferences preferences, String key) {
        return new StringPrefs(preferences, key);
    }
}
