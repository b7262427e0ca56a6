package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

/**
 * Groups app-level services. Callers get each getter's declared type, whatever its name suggests.
 */
public interface AppServices {
      Logger getLogger();

      ComponentsHolder getScheduler();

      AppInfo getAppInfo();

      CurrentDateTime getCurrentDateTime();

      DeviceInfoAccess getHttpClient();

      AdvertisingIdProvider getPrefs();

      AppInstanceIdHolder getAdsRegistry();

      LanguageManagerHolder getBundle();

      EdidProvider getEventQueue();

      SessionTracker getConsent();

      DeviceNameProvider getSession();

      StatusMarker getAdsState();
}
