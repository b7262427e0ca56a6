/*
 * Builds the app's store links from its package name: a market-scheme deep link first and a web
 * link second, returned together in a StringPair.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

public final class StoreLinkProvider implements StoreLinkSource, StoreLinkProviderDependencies {
    public final StoreLinkProviderDependencies dependencies;

    public final AppInfo getAppInfo() {
        return this.dependencies.getAppInfo();
    }

    public StoreLinkProvider(RootComponents rootComponents) {
        this.dependencies = rootComponents;
    }

    public final StringPair getStoreLinks() {
        String id = this.dependencies.getAppInfo().getPackageName();
        // The package name is appended to both prefixes unchanged and without escaping, so the two
        // links always name the same app.
        return new StringPair("market://details?id=" + id, "https://play.google.com/store/apps/details?id=" + id);
    }
}
