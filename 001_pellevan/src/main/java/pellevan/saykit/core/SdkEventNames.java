/*
 * Holds two fixed string tables as public static arrays: twelve full analytics event names and two
 * event name prefixes.
 */
package pellevan.saykit.core;

public abstract class SdkEventNames {
   public static final String[] eventNames = new String[]{"app_start", "bonus_level_completed", "bonus_level_failed", "bonus_level_started", "crash_report", "iap_android", "interstitial_imp", "level_completed", "level_failed", "level_started", "rewarded_imp", "unity_engine"};
   public static final String[] eventPrefixes = new String[]{"imp_", "ltv_"};
}
