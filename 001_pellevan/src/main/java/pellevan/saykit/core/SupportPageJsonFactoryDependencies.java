/*
 * Supplies twelve services through one object, so one implementation can hand them all to a
 * consumer at once; the interface keeps no state and asks for no order of calls.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

/**
 * Groups app-level services. Callers get each getter's declared type, whatever its name suggests.
 */
public interface SupportPageJsonFactoryDependencies {
      Logger getLogger();

      ComponentsHolder getComponentsHolder();

      AppInfo getAppInfo();

      /**
       * Its value property gives the UTC time as text, and valueWithTimezone gives the device-zone
       * time with its offset.
       */
      CurrentDateTime getCurrentDateTime();

      DeviceIdSource getDeviceIdSource();

      AdvertisingIdProvider getAdvertisingIdProvider();

      AppInstanceIdHolder getAppInstanceIdHolder();

      LanguageManagerHolder getLanguageManagerHolder();

      EdidProvider getEdidProvider();

      SessionTracker getSessionTracker();

      DeviceNameProvider getDeviceNameProvider();

      SdkVersionSource getSdkVersionSource();
}
