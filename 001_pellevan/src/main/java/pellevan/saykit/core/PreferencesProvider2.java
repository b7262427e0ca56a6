package pellevan.saykit.core;

import android.content.SharedPreferences;

/**
 * Dependency view exposing plain and secure SharedPreferences plus a key-value store.
 */
public interface PreferencesProvider2 {
    SharedPreferences getPreferences();

    SharedPreferences getSecurePreferences();

    LanguageCodes getKeyValueStore();
}
