/*
 * Works out the device's country code from the first locale of the current resource configuration,
 * unless an explicit value has been set.
 */
package pellevan.saykit.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import pellevan.shared.util.StringKt;

public final class CountryCodeHolder implements CountryCodeProvider, CountryCodeDependencies {
    public final CountryCodeDependencies dependencies;
    /**
     * Mutable override. When it is non-null, getCountryCode returns it unchanged and skips the
     * locale lookup.
     */
    public String country;

    public final Context getContext() {
        return this.dependencies.getContext();
    }

    public CountryCodeHolder(RootComponents rootComponents) {
        this.dependencies = rootComponents;
    }

    public final String getCountryCode() {
        String country = this.country;
        if (country == null) {
            Configuration configuration = this.dependencies.getContext().getResources().getConfiguration();
            LocaleList locales = configuration.getLocales();
            // The older single configuration.locale is used only when the locale list is empty.
            // The result is not stored back into country, so each call reads the configuration
            // again and follows locale changes.
            country = StringKt.trimOrNullIfBlank((!locales.isEmpty() ? locales.get(0) : configuration.locale).getCountry());
        }
        return country;
    }
}
