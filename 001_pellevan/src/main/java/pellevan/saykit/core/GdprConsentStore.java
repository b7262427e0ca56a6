/*
 * Records legitimate-interest consent by writing the string "1" under a fixed key in the
 * preferences supplied by the root components.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

public final class GdprConsentStore implements PreferencesHolder, GdprConsentStoreDependencies {
    public final GdprConsentStoreDependencies provider;

    public final SharedPreferences getPreferences() {
        return this.provider.getPreferences();
    }

    public GdprConsentStore(RootComponents rootComponents) {
        this.provider = rootComponents;
    }

    public final void grantLegitimateInterest() {
        SharedPreferences preferences = this.provider.getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("aps_gdpr_pub_pref_li", "1");
        // apply updates the in-memory preferences at once but writes to disk in the background, so
        // a crash right afterwards can lose the stored value.
        editor.apply();
    }
}
