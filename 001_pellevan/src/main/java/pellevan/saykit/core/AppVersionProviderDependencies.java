/*
 * Accessor-only view pairing a ComponentsHolder with the shared AppInfo.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

public interface AppVersionProviderDependencies {
    ComponentsHolder getRuntimeConfig();

    AppInfo getAppInfo();
}
