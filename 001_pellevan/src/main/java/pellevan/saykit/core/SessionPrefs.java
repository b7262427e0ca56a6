/*
 * Persists three session values in SharedPreferences under SAYKIT_LAST_SESSION,
 * SAYKIT_LAST_APP_SESSION and SAYKIT_LAST_TIME. The constructor reads each value once into a final
 * field, so later saves do not change those fields. The save methods write through apply, which
 * commits to disk asynchronously.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import pellevan.shared.util.StringKt;

public final class SessionPrefs implements SessionStore, PreferencesProvider {
    public final PreferencesProvider provider;
    public final String lastSession;
    public final String lastAppSession;
    public final String lastTime;

    public SessionPrefs(RootComponents provider) {
        // Must be assigned before the reads below, since getPreferences goes through this
        // provider.
        this.provider = provider;
        this.lastSession = readTrimmed(getPreferences(), "SAYKIT_LAST_SESSION");
        this.lastAppSession = readTrimmed(getPreferences(), "SAYKIT_LAST_APP_SESSION");
        this.lastTime = readTrimmed(getPreferences(), "SAYKIT_LAST_TIME");
    }

    public static String readTrimmed(SharedPreferences prefs, String key) {
        String value = prefs.getString(key, null);
        // A missing key yields null without calling trimOrNullIfBlank.
        if (value == null) return null;
        return StringKt.trimOrNullIfBlank(value);
    }

    @Override
    public SharedPreferences getPreferences() {
        return provider.getPreferences();
    }

    public void saveLastSession(String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("SAYKIT_LAST_SESSION", value);
        editor.apply();
    }

    public void saveLastAppSession(String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("SAYKIT_LAST_APP_SESSION", value);
        editor.apply();
    }

    public void saveLastTime(String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("SAYKIT_LAST_TIME", value);
        editor.apply();
    }
}
