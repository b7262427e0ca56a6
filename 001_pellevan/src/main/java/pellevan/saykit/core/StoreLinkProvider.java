package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

public final class StoreLinkProvider implements StoreLinkSource, StoreLinkProviderDependencies {
    public final StoreLinkProviderDependencies appInfoProvider;

    public final AppInfo getAppInfo() {
        return this.appInfoProvider.getAppInfo();
    }

    public StoreLinkProvider(RootComponents rootComponents) {
        this.appInfoProvider = rootComponents;
    }

    public final StringPair getStoreLinks() {
        String id = this.appInfoProvider.getAppInfo().getPackageName();
        return new StringPair("market://details?id=" + id, "https://play.google.com/store/apps/details?id=" + id);
    }
}
