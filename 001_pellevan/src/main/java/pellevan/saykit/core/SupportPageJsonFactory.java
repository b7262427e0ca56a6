/*
 * Builds the JSON payload for a support page request from app, device and session values, each
 * looked up through the delegate when the method is called. Identifiers such as the app instance,
 * device id, advertising id and language come first. Then come the caller's requestId, the SDK
 * version, the config segment, the session, the app version, the client time, the edid and the
 * extra. The other getters only forward to the same delegate.
 */
package pellevan.saykit.core;

import com.google.gson.JsonObject;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

public final class SupportPageJsonFactory implements SupportPageSource, SupportPageJsonSource, SupportPageJsonFactoryDependencies {
   public final SupportPageJsonFactoryDependencies delegate;

   public SupportPageJsonFactory(RootComponents deps) {
      this.delegate = deps;
   }

   /**
    * Returns compact JSON. Because requestId goes through addProperty, a null requestId is kept as
    * a JSON null. The last three fields go through JsonHelper.addStringProperty instead.
    */
   public final String createSupportPageJson(String requestId, String extra) {
      ((AndroidLogger)this.delegate.getLogger()).debug("[SupportPageJsonFactory][create] requestId=" + requestId + ", extra=" + extra);
      JsonObject json = new JsonObject();
      // Nothing is cached, so every call reads fresh values from the delegate.
      json.addProperty("app", this.delegate.getAppInstanceIdHolder().getAppInstanceId());
      // These casts expect the delegate to return these concrete classes; any other implementation
      // fails with a ClassCastException here.
      json.addProperty("device_id", ((DeviceIdProvider)this.delegate.getDeviceIdSource()).getDeviceId());
      json.addProperty("device_name", ((DeviceDescriber)this.delegate.getDeviceNameProvider()).getDeviceName());
      json.addProperty("device_os", ((DeviceDescriber)this.delegate.getDeviceNameProvider()).getOsName());
      json.addProperty("idfa", ((AdvertisingIdHolder)this.delegate.getAdvertisingIdProvider()).getAdvertisingId());
      // Writes the current language's id, so a language change shows up in the next payload.
      json.addProperty("lng", ((LanguageManager)this.delegate.getLanguageManagerHolder()).getCurrentLanguage().getId());
      json.addProperty("requestId", requestId);
      // Boxed to Integer so Gson writes it as a JSON number, not a string.
      json.addProperty("saykit", Integer.valueOf(((SdkVersionProvider)this.delegate.getSdkVersionSource()).getSaykitVersion()));
      // The segment is read from the config runtime at call time, so each payload holds the
      // current value.
      json.addProperty("segment", Integer.valueOf(((ServicesHolder)this.delegate.getComponentsHolder()).getConfig().getRuntime().getSegment()));
      // Calls refreshSessionId, not a plain getter, each time a payload is built, and writes the
      // id it returns.
      json.addProperty("session", this.delegate.getSessionTracker().refreshSessionId());
      json.addProperty("version", this.delegate.getAppInfo().getVersion().getName());
      JsonHelper.addStringProperty(json, "client_time", this.delegate.getCurrentDateTime().getValueWithTimezone());
      JsonHelper.addStringProperty(json, "edid", this.delegate.getEdidProvider().getEdid());
      JsonHelper.addStringProperty(json, "extra", extra);
      return json.toString();
   }

   /**
    * The forwarding getters below are not used by createSupportPageJson, which reads through
    * delegate directly.
    */
   @Override
   public final AppInstanceIdHolder getAppInstanceIdHolder() {
      return this.delegate.getAppInstanceIdHolder();
   }

   @Override
   public final SdkVersionSource getSdkVersionSource() {
      return this.delegate.getSdkVersionSource();
   }

   @Override
   public final AppInfo getAppInfo() {
      return this.delegate.getAppInfo();
   }

   @Override
   public final LanguageManagerHolder getLanguageManagerHolder() {
      return this.delegate.getLanguageManagerHolder();
   }

   @Override
   public final SessionTracker getSessionTracker() {
      return this.delegate.getSessionTracker();
   }

   @Override
   public final CurrentDateTime getCurrentDateTime() {
      return this.delegate.getCurrentDateTime();
   }

   @Override
   public final EdidProvider getEdidProvider() {
      return this.delegate.getEdidProvider();
   }

   @Override
   public final DeviceIdSource getDeviceIdSource() {
      return this.delegate.getDeviceIdSource();
   }

   @Override
   public final Logger getLogger() {
      return this.delegate.getLogger();
   }

   @Override
   public final AdvertisingIdProvider getAdvertisingIdProvider() {
      return this.delegate.getAdvertisingIdProvider();
   }

   @Override
   public final ComponentsHolder getComponentsHolder() {
      return this.delegate.getComponentsHolder();
   }

   @Override
   public final DeviceNameProvider getDeviceNameProvider() {
      return this.delegate.getDeviceNameProvider();
   }
}
