/*
 * Supplies event tracker, logger, crash reporter, app info, lifecycle source and user storage from
 * one interface.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

public interface ServiceLocator2 {
    AnalyticsTracker getEventTracker();

    Logger getLogger();

    CrashlyticsWrapper getCrashReporter();

    AppInfo getAppInfo();

    AppLifecycleSource getAppLifecycleSource();

    UserStorage getUserStorage();
}
