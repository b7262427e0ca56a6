/*
 * Services a ping URL is built from: install time, app info, both clocks, device and advertising
 * ids, SDK version, app key, edid and playing time. RootComponents extends this view.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.platform.CurrentDuration;

public interface PingUrlBuilderDependencies {
   FirstStartTime getInstallTime();

   ComponentsHolder getComponentsHolder();

   AppInfo getAppInfo();

   CurrentDateTime getCurrentDateTime();

   CurrentDuration getCurrentDuration();

   DeviceIdSource getIdfvProvider();

   AdvertisingIdProvider getIdfaProvider();

   SdkVersionSource getSdkInfo();

   AppInstanceIdHolder getAppKey();

   EdidProvider getEdidProvider();

   PlayingTimeHost getPlayTime();
}
