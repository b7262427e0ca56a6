/*
 * Service lookup contract with fourteen getters. Go by the return types rather than the names:
 * getPurchases returns an InstallReferrerSource, getStorage returns a FirstStartTime, and
 * getSettings returns an AdvertisingIdProvider.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.platform.CurrentDuration;

public interface ServicesLocator {
      CurrentDuration getCurrentDuration();

      FirstStartTime getStorage();

      AppInfo getAppInfo();

      CurrentDateTime getCurrentDateTime();

      ComponentsHolder getScheduler();

      NetworkClient getNetwork();

      InstallReferrerSource getPurchases();

      AnalyticsStateStore getWallet();

      LanguageManagerHolder getLanguageManager();

      EdidProvider getRemoteConfig();

      AdjustTracker getPreferences();

      AdvertisingIdProvider getSettings();

      DeviceIdSource getEvents();

      AppInstanceIdHolder getSessions();
}
