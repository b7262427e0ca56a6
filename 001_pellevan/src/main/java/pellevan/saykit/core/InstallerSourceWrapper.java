package pellevan.saykit.core;

/**
 * Forwards the installer source and event tracker to the given RootDependencies.
 */
public final class InstallerSourceWrapper implements InstallerSourceHolder {
    public final InstallerSourceHolder holder;

    public InstallerSourceWrapper(RootDependencies activityContextSource) {
        this.holder = activityContextSource;
    }

    @Override // pellevan.saykit.core.InstallerSourceHolder
    public InstallerSource getInstallerSource() {
        return this.holder.getInstallerSource();
    }

    @Override // pellevan.saykit.core.InstallerSourceHolder
    public AnalyticsTracker getEventTracker() {
        return this.holder.getEventTracker();
    }
}
