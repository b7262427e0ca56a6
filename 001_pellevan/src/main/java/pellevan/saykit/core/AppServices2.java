/*
 * Declares one getter per shared service object (analytics, crash reporting, clocks, device
 * identifiers, JSON posting, stored start time), so code can receive them all through one
 * interface. Its getAppKey matches the signature in AppKeyProvider, so one class can implement
 * both.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface AppServices2 {
    AnalyticsTracker getAnalytics();

    ComponentsHolder getGameConfigHolder();

    CrashlyticsWrapper getCrashlyticsWrapper();

    AppInfo getAppInfo();

    CoroutineDispatchers getCoroutineContexts();

    CurrentDateTime getCurrentDateTime();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();

    DeviceIdSource getDeviceIdProvider();

    AdvertisingIdProvider getAdvertisingId();

    SdkVersionSource getSdkVersion();

    AppInstanceIdHolder getAppKey();

    EdidProvider getEdid();

    DeviceNameProvider getDeviceName();

    JsonPostClient getJsonPostClient();

    FirstStartTime getConfigStore();
}
