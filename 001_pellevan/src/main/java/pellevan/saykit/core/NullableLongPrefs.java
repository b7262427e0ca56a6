/*
 * Keeps one optional long preference in memory and in SharedPreferences, where null means the key
 * is absent.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

public final class NullableLongPrefs {
    public final SharedPreferences preferences;
    public final String key;
    public Long value;

    public NullableLongPrefs(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
        this.value = loadLong(preferences, key);
    }

    public static Long loadLong(SharedPreferences preferences, String key) {
        // contains is checked first because getLong cannot tell a stored 0 from a missing key. A
        // stored 0 loads as 0, and a missing key loads as null.
        if (preferences.contains(key)) {
            return Long.valueOf(preferences.getLong(key, 0L));
        }
        return null;
    }

    public final void setValue(Object newValue) {
        this.value = (Long) newValue;
        SharedPreferences.Editor editor = preferences.edit();
        // Setting null removes the key, so a later load returns null rather than 0.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putLong(key, value.longValue());
        }
        editor.apply();
    }
}
