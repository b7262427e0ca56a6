package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.platform.CurrentDuration;

/**
 * Service lookup. Callers get the declared return type, whatever the getter is named.
 */
public interface ServicesLocator {
      CurrentDuration getCurrentDuration();

      FirstStartTime getFirstStartTime();

      AppInfo getAppInfo();

      CurrentDateTime getCurrentDateTime();

      ComponentsHolder getComponentsHolder();

      NetworkClient getNetworkClient();

      ExtraServices getExtraServices();

      Clock2 getWallet();

      LanguageManagerHolder getLanguageManagerHolder();

      EdidProvider getEdidProvider();

      AdjustTracker getAdjustTracker();

      AdvertisingIdProvider getAdvertisingIdProvider();

      DeviceInfoAccess getDeviceInfoAccess();

      AppInstanceIdHolder getAppInstanceIdHolder();
}
