/*
 * Groups a browser holder, app info and logger for code that needs all three.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

public interface PlayerContext {
    BrowserHolder getBrowserHolder();

    AppInfo getAppInfo();

    Logger getLogger();
}
