/*
 * Supplies the SharedPreferences that SessionPrefs reads and writes through.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

public interface PreferencesProvider {
    SharedPreferences getPreferences();
}
