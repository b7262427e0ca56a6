/*
 * Holds static debug flags and a logger taken from the service locator once, when the class loads.
 */
package pellevan.saykit.core;

/**
 * Static debug helpers. Logging goes through the container's logger.
 */
public abstract class DebugLog {
   public static final String debugFlagKey;
   public static boolean debugEnabled;
   public static boolean debugLogging;
   public static final AndroidLogger logger;

   public static void log(String message) {
      ((AndroidLogger)getLogger()).debug(message);
   }

   public static Logger getLogger() {
      return logger;
   }

   static {
      // Fetched in the static initializer, so ServiceLocator must be ready before DebugLog is
      // first touched.
      logger = ServiceLocator.logger.getValue();
      debugFlagKey = "sayKitDebugFlag";
      // debugLogging starts true, while debugEnabled keeps the default false.
      debugLogging = true;
   }
}
