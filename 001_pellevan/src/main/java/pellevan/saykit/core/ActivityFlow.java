package pellevan.saykit.core;

/**
 * Switched on while the app is on screen and off while it is not.
 */
public interface ActivityFlow {
   void setEnabled(boolean enabled);
}
