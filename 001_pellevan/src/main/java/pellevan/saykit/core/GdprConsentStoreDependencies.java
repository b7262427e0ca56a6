/*
 * Accessor-only view exposing a single SharedPreferences instance.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

public interface GdprConsentStoreDependencies {

    SharedPreferences getPreferences();
}
