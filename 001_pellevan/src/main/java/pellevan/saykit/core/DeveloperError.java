/*
 * Singleton ServiceState reached through instance. equals treats every DeveloperError as equal,
 * the fixed hash code stays consistent with that, and toString gives the class name.
 */
package pellevan.saykit.core;

public final class DeveloperError implements ServiceState {
   public static final DeveloperError instance;

   static {
      DeveloperError singleton = new DeveloperError();
      instance = singleton;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else if (!(other instanceof DeveloperError)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return -1432045251;
   }

   @Override
   public final String toString() {
      return "DeveloperError";
   }
}
