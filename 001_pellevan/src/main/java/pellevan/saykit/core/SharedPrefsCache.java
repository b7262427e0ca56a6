/*
 * Mirrors the app's SharedPreferences in an in-memory map copied once when the class loads. Reads
 * are served from the map, and each put writes both the map and the preferences. Every method is
 * synchronized on the single instance, while the map itself is static.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class SharedPrefsCache {
    public static final SharedPrefsCache instance = new SharedPrefsCache();
    /**
     * The snapshot is taken once, so values that other code writes to SharedPreferences after
     * class load are not seen here.
     */
    public static final Map cache = MapsKt.toMutableMap(ServiceLocator.sharedPreferences.getValue().getAll());

    public final synchronized int getInt(String key) {
        Integer val = (Integer) cache.get(key);
        // An absent key reads as 0; a value of another type stored under the key fails the Integer
        // cast.
        return val != null ? val.intValue() : 0;
    }

    public final synchronized String getString(String key) {
        String val = (String) cache.get(key);
        // An absent key reads as an empty string rather than null.
        return val == null ? "" : val;
    }

    public final synchronized void putFloat(float val, String key) {
        cache.put(key, Float.valueOf(val));
        SharedPreferences.Editor editor = ServiceLocator.sharedPreferences.getValue().edit();
        editor.putFloat(key, val);
        editor.apply();
    }

    public final synchronized void putInt(String key, int val) {
        cache.put(key, Integer.valueOf(val));
        SharedPreferences.Editor editor = ServiceLocator.sharedPreferences.getValue().edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public final synchronized void putString(String key, String val) {
        cache.put(key, val);
        SharedPreferences.Editor editor = ServiceLocator.sharedPreferences.getValue().edit();
        editor.putString(key, val);
        editor.apply();
    }
}
