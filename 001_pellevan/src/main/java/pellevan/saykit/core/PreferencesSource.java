package pellevan.saykit.core;

import android.content.SharedPreferences;

/**
 * Dependency view exposing plain and secure SharedPreferences plus the language codes.
 */
public interface PreferencesSource {
    SharedPreferences getPreferences();

    SharedPreferences getSecurePreferences();

    LanguageCodes getLanguageCodes();
}
