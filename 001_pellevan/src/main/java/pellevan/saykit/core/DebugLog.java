package pellevan.saykit.core;

/**
 * Static debug helpers. Logging goes through the registry's lazy logger, which is created on first
 * use.
 */
public abstract class DebugLog {
   public static final String debugFlagKey;
   public static boolean debugEnabled;
   public static boolean debugLogging;

   public static void log(String message) {
      ((AndroidLogger)getLogger()).debug(message);
   }

   public static Logger getLogger() {
      return (Logger)ServiceRegistry.loggerLazy.getValue();
   }

   static {
      // makes sure the registry is initialized first
      ServiceRegistry registry = ServiceRegistry.INSTANCE;
      debugFlagKey = "sayKitDebugFlag";
      // Logging defaults to on, while debugEnabled stays false until it is set.
      debugLogging = true;
   }
}
