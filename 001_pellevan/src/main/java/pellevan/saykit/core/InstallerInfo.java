/*
 * Reports which package installed this app, as a trimmed name or null. On API level 30 and above
 * it calls PackageManager.getInstallSourceInfo. Any Throwable there is logged, sent as an
 * sk_exception event and recorded to Crashlytics before null is returned. Below 30 it uses the
 * older getInstallerPackageName. The other getters forward to the RootComponents given at
 * construction.
 */
package pellevan.saykit.core;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import pellevan.shared.util.StringKt;

public final class InstallerInfo implements InstallerSource, InstallerInfoDependencies {
    public final InstallerInfoDependencies base;

    public InstallerInfo(RootComponents baseContext) {
        this.base = baseContext;
    }

    @Override
    public AnalyticsTracker getEventTracker() {
        return this.base.getEventTracker();
    }

    @Override
    public CrashlyticsWrapper getCrashReporter() {
        return this.base.getCrashReporter();
    }

    @Override
    public Context getContext() {
        return this.base.getContext();
    }

    @Override
    public Logger getLogger() {
        return this.base.getLogger();
    }

    public final String getInstallerPackageName() {
        if (Build.VERSION.SDK_INT >= 30) {
            PackageManager packageManager = this.base.getContext().getPackageManager();
            String packageName = this.base.getContext().getPackageName();
            InstallSourceInfo installSourceInfo;
            try {
                installSourceInfo = packageManager.getInstallSourceInfo(packageName);
            } catch (Throwable error) {
                ((AndroidLogger) this.base.getLogger()).exception("[InstallerInfo][getInstallSourceInfoSafety]", error);
                // Mask 5118 defaults everything except extra and extra2, so the event carries the
                // log tag as extra and the error message as extra2.
                AnalyticsHelper.sendEvent(this.base.getEventTracker(), "sk_exception", false, false, null, null, null, 0, 0, 0, 0, "[InstallerInfo][getInstallSourceInfoSafety]", error.getMessage(), null, 5118);
                this.base.getCrashReporter().crashlytics.recordException(error);
                installSourceInfo = null;
            }
            if (installSourceInfo == null) {
                return null;
            }
            return StringKt.trimOrNullIfBlank(installSourceInfo.getInstallingPackageName());
        }
        // This path has no try block, so an exception from the package manager here reaches the
        // caller.
        return StringKt.trimOrNullIfBlank(this.base.getContext().getPackageManager().getInstallerPackageName(this.base.getContext().getPackageName()));
    }
}
