/*
 * Accessor-only view exposing nothing but the Android Context.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface CountryCodeDependencies {
    Context getContext();
}
