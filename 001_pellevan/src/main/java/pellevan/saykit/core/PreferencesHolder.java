/*
 * Marker interface with no methods; GdprConsentStore implements it.
 */
package pellevan.saykit.core;

public interface PreferencesHolder {
}
