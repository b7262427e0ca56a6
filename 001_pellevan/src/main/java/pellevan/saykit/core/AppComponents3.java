/*
 * Declares the application-wide services a component can ask for, from analytics state and app
 * info to device identifiers, session tracking, memory info and the install referrer.
 * AppComponentsDelegate implements it by forwarding each call to the root components.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

public interface AppComponents3 {
    ComponentsHolder getComponentsHolder();

    AnalyticsStateStore getAnalyticsStateStore();

    AppInfo getAppInfo();

    CurrentDateTime getCurrentDateTime();

    DeviceIdSource getDeviceIdProvider();

    AdvertisingIdProvider getAdvertisingIdProvider();

    SdkVersionSource getSdkVersionSource();

    EdidProvider getEdidProvider();

    LanguageManagerHolder getLanguageManagerHolder();

    PlayingTimeHost getPlayingTimeHost();

    DeviceNameProvider getDeviceNameProvider();

    SessionTracker getSessionTracker();

    MemoryInfo getMemoryInfo();

    InstallReferrerSource getInstallReferrerManager();
}
