package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

/**
 * Forwards AppVersionProviderDependencies calls to RootComponents. getVersionName casts the runtime config to
 * ServicesHolder, so any other ComponentsHolder type throws ClassCastException.
 */
public final class AppVersionProvider implements VersionNameProvider, AppVersionProviderDependencies, CurrentVersionNameSource {
    public final AppVersionProviderDependencies delegate;

    public AppVersionProvider(RootComponents dependencies) {
        this.delegate = dependencies;
    }

    // Appends the remote config segment to the version name when it is set.
    public final String getVersionName() {
        int segment = ((ServicesHolder) this.delegate.getRuntimeConfig()).getConfig().getRuntime().getSegment();
        // Segment 0 returns the plain name. Otherwise a name "1.4" with segment 3 yields "1.4.3".
        if (segment == 0) {
            return this.delegate.getAppInfo().getVersion().getName();
        }
        return this.delegate.getAppInfo().getVersion().getName() + "." + segment;
    }

    @Override // pellevan.saykit.core.CurrentVersionNameSource
    public final String getCurrentVersionName() {
        return this.getVersionName();
    }

    @Override // pellevan.saykit.core.AppVersionProviderDependencies
    public final ComponentsHolder getRuntimeConfig() {
        return this.delegate.getRuntimeConfig();
    }

    @Override // pellevan.saykit.core.AppVersionProviderDependencies
    public final AppInfo getAppInfo() {
        return this.delegate.getAppInfo();
    }
}
