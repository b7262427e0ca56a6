/*
 * Keeps one string preference in memory and in SharedPreferences, where null means the key is
 * absent.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import pellevan.shared.util.StringKt;

public final class StringPrefs {
    public final SharedPreferences preferences;
    public final String key;
    public String value;

    public StringPrefs(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
        this.value = loadTrimmedString(preferences, key);
    }

    public static String loadTrimmedString(SharedPreferences preferences, String key) {
        // Loaded values pass through trimOrNullIfBlank, and a missing key reaches it as null.
        return StringKt.trimOrNullIfBlank(preferences.getString(key, null));
    }

    public final void setValue(Object newValue) {
        this.value = (String) newValue;
        SharedPreferences.Editor editor = preferences.edit();
        // setValue stores the string unchanged and removes the key for null, so a later load
        // returns null.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
