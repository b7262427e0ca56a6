/*
 * Supplies SessionTimeout.ZERO as the default session timeout.
 */
package pellevan.saykit.core;

public abstract class SessionTimeouts {
   public static SessionTimeout getDefault() {
      return SessionTimeout.ZERO;
   }
}
