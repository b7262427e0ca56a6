/*
 * Each Facebook method checks facebookInitialized first and, when it is false, reports an em_error
 * event naming the dropped call instead of logging. The Firebase methods log straight through the
 * container's analytics instance.
 */
package pellevan.saykit.core;

import android.os.Bundle;

/**
 * Static helpers that send events to Firebase and Facebook through the container's instances.
 */
public abstract class ExternalAnalytics {
   /**
    * Nothing in this class sets it; while it is false, every Facebook method here reports an error
    * and returns.
    */
   public static boolean facebookInitialized;

   static {
      // Forces the container's class initialization.
      ServiceLocator registry = ServiceLocator.INSTANCE;
   }

   public static void logFirebaseEvent(String eventName) {
      Bundle bundle = new Bundle();
      // Every plain event carries an empty extra parameter.
      bundle.putString("extra", "");
      ServiceLocator.firebase.getValue().analytics.logEvent(eventName, bundle);
   }

   public static void trackFacebookEvent(String eventName) {
      if (!facebookInitialized) {
         String message = "Facebook is not initialized. trackFacebookEvent:" + eventName;
         AnalyticsEvents.INSTANCE.sendEvent("em_error", 0, 0, 0, message, null);
         return;
      }
      Bundle bundle = new Bundle();
      bundle.putString("extra", "");
      getFacebookLogger().logEventWithBundle(bundle, eventName);
   }

   public static void trackFacebookPurchase(float value, String currency) {
      if (!facebookInitialized) {
         String message = "Facebook is not initialized. trackFacebookPurchaseEvent:" + value;
         AnalyticsEvents.INSTANCE.sendEvent("em_error", 0, 0, 0, message, null);
         return;
      }
      Bundle parameters = new Bundle();
      parameters.putString("fb_content_type", "product");
      parameters.putString("fb_currency", currency);
      getFacebookLogger().logValueEvent("fb_mobile_purchase", value, parameters);
      // Flush is called after each purchase, unlike the other Facebook events here.
      getFacebookLogger().flush();
   }

   public static void logFirebaseEventWithValue(String eventName, float logValue, Bundle extra) {
      // A null bundle is replaced, while a caller's bundle is modified in place and gains value
      // only when logValue is non-zero. For example, 2.5 adds value=2.5 and 0 adds nothing.
      if (extra == null) {
         extra = new Bundle();
      }
      if (logValue != 0.0F) {
         extra.putFloat("value", logValue);
      }
      ServiceLocator.firebase.getValue().analytics.logEvent(eventName, extra);
   }

   public static void trackAdImpression(float value, String adSource, String adUnitName, String adFormat) {
      // Sent only when the runtime config leaves the impression switch at 0 and revenue is
      // positive. Format, platform, source and unit name are added only when the full-data flag is
      // exactly 1.
      if (BannerUtils.INSTANCE.getBannerState().getRuntime().getDisable_firebase_ad_impression() == 0 && value > 0.0F) {
         Bundle bundle = new Bundle();
         bundle.putDouble("value", value);
         bundle.putString("currency", "USD");
         if (BannerUtils.INSTANCE.getBannerState().getRuntime().getFirebase_ad_impression_full_data() == 1) {
            bundle.putString("ad_format", adFormat);
            bundle.putString("ad_platform", "appLovin");
            bundle.putString("ad_source", adSource);
            bundle.putString("ad_unit_name", adUnitName);
         }
         ServiceLocator.firebase.getValue().analytics.logEvent("ad_impression", bundle);
      }
   }

   public static void trackFacebookEventWithValue(String eventName, float logValue, Bundle extra) {
      if (!facebookInitialized) {
         String message = "Facebook is not initialized. trackFacebookEvent:" + eventName;
         AnalyticsEvents.INSTANCE.sendEvent("em_error", 0, 0, 0, message, null);
         return;
      }
      // A zero value is logged as a plain event with the bundle; any other value goes out as a
      // value event.
      if (logValue == 0.0F) {
         getFacebookLogger().logEventWithBundle(extra, eventName);
      } else {
         getFacebookLogger().logValueEvent(eventName, logValue, extra);
      }
   }

   public static FacebookLogger getFacebookLogger() {
      return ServiceLocator.facebook.getValue();
   }
}
