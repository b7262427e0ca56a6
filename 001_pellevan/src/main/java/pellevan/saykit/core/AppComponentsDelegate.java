/*
 * Implements AppComponents3 by forwarding every getter to the RootComponents it was built with,
 * with no caching or extra logic. Each call returns whatever the root returns at that moment. A
 * component holding this delegate therefore sees the same services as one holding the root
 * directly.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

public final class AppComponentsDelegate implements AppComponents3 {
    /**
     * Typed as the interface rather than RootComponents, so only the AppComponents3 view of the
     * root can be reached through this field.
     */
    public final AppComponents3 appComponents;

    /**
     * The argument is not null-checked. A null root is stored silently and only fails with a
     * NullPointerException on the first getter call.
     */
    public AppComponentsDelegate(RootComponents rootComponents) {
        this.appComponents = rootComponents;
    }

    @Override
    public final ComponentsHolder getComponentsHolder() {
        return this.appComponents.getComponentsHolder();
    }

    @Override
    public final AnalyticsStateStore getAnalyticsStateStore() {
        return this.appComponents.getAnalyticsStateStore();
    }

    @Override
    public final AppInfo getAppInfo() {
        return this.appComponents.getAppInfo();
    }

    @Override
    public final CurrentDateTime getCurrentDateTime() {
        return this.appComponents.getCurrentDateTime();
    }

    @Override
    public final SdkVersionSource getSdkVersionSource() {
        return this.appComponents.getSdkVersionSource();
    }

    @Override
    public final DeviceIdSource getDeviceIdProvider() {
        return this.appComponents.getDeviceIdProvider();
    }

    @Override
    public final AdvertisingIdProvider getAdvertisingIdProvider() {
        return this.appComponents.getAdvertisingIdProvider();
    }

    @Override
    public final EdidProvider getEdidProvider() {
        return this.appComponents.getEdidProvider();
    }

    @Override
    public final LanguageManagerHolder getLanguageManagerHolder() {
        return this.appComponents.getLanguageManagerHolder();
    }

    @Override
    public final PlayingTimeHost getPlayingTimeHost() {
        return this.appComponents.getPlayingTimeHost();
    }

    @Override
    public final DeviceNameProvider getDeviceNameProvider() {
        return this.appComponents.getDeviceNameProvider();
    }

    @Override
    public final SessionTracker getSessionTracker() {
        return this.appComponents.getSessionTracker();
    }

    @Override
    public final MemoryInfo getMemoryInfo() {
        return this.appComponents.getMemoryInfo();
    }

    @Override
    public final InstallReferrerSource getInstallReferrerManager() {
        return this.appComponents.getInstallReferrerManager();
    }
}
