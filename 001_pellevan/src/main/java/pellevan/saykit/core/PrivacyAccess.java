/*
 * Exposes the LanguageManagerHolder through a single getter.
 */
package pellevan.saykit.core;

public interface PrivacyAccess {
   LanguageManagerHolder getLanguageManagerHolder();
}
