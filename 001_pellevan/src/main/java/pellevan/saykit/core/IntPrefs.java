/*
 * Caches one int preference in memory, loaded at construction with 0 for an absent key, and writes
 * each change back asynchronously through apply.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

public final class IntPrefs {
    public final SharedPreferences preferences;
    public final String key;
    public int value;

    public IntPrefs(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
        this.value = preferences.getInt(key, 0);
    }

    public final void setValue(Object newVal) {
        // Any Number is accepted and narrowed with intValue, so 3.9 becomes 3.
        this.value = ((Number) newVal).intValue();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
