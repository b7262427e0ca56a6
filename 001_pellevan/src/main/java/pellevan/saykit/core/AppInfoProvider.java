package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

/**
 * Supplies the app info.
 */
public interface AppInfoProvider {
    AppInfo getAppInfo();
}
