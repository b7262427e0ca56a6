/*
 * Singleton ServiceState exposed as instance. All PermissionError objects compare equal, so a
 * constant hash code stays valid, and toString yields the class name.
 */
package pellevan.saykit.core;

public final class PermissionError implements ServiceState {
   public static final PermissionError instance;

   static {
      PermissionError singleton = new PermissionError();
      instance = singleton;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else if (!(other instanceof PermissionError)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return 2001735802;
   }

   @Override
   public final String toString() {
      return "PermissionError";
   }
}
