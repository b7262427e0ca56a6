/*
 * Supplies AppInfo: the host app's package name, version code and name, and app key.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

public interface StoreLinkProviderDependencies {

    AppInfo getAppInfo();
}
