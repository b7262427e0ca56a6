package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

/**
 * Accessor set for app-wide services. AppComponentsDelegate implements it by forwarding each call
 * to RootComponents.
 */
public interface AppComponents3 {
    ComponentsHolder getComponentsHolder();

    Clock2 getClock();

    AppInfo getAppInfo();

    CurrentDateTime getCurrentDateTime();

    DeviceInfoAccess getDeviceInfo();

    AdvertisingIdProvider getAdvertisingIdProvider();

    StatusMarker getStatusMarker();

    EdidProvider getEdidProvider();

    LanguageManagerHolder getLanguageManagerHolder();

    PlayingTimeHost getPlayingTimeHost();

    DeviceNameProvider getDeviceNameProvider();

    SessionTracker getSessionTracker();

    MemoryInfo getMemoryInfo();

    InstallReferrerSource getInstallReferrerManager();
}
