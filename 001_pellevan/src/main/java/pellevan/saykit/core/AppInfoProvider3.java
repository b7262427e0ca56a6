package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

/**
 * Supplies the shared AppInfo.
 */
public interface AppInfoProvider3 {

    AppInfo getAppInfo();
}
