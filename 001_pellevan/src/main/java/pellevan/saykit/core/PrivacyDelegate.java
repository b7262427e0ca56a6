/*
 * Forwards language manager holder lookups to the root components it was built with and adds no
 * logic of its own.
 */
package pellevan.saykit.core;

public final class PrivacyDelegate implements PrivacyAccess {
   public final PrivacyAccess delegate;

   public PrivacyDelegate(RootComponents deps) {
      this.delegate = deps;
   }

   @Override
   public final LanguageManagerHolder getLanguageManagerHolder() {
      return this.delegate.getLanguageManagerHolder();
   }
}
