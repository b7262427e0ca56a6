/*
 * Singleton ServiceState available as instance. Every FeatureNotSupported is equal to every other,
 * the constant hash code agrees with that, and toString returns the class name.
 */
package pellevan.saykit.core;

public final class FeatureNotSupported implements ServiceState {
   public static final FeatureNotSupported instance;

   static {
      FeatureNotSupported singleton = new FeatureNotSupported();
      instance = singleton;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else if (!(other instanceof FeatureNotSupported)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return 488576946;
   }

   @Override
   public final String toString() {
      return "FeatureNotSupported";
   }
}
