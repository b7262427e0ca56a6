package pellevan.saykit.core;

/**
 * Forwards the installer source and event tracker to the given RootComponents.
 */
public final class InstallerSourceWrapper implements InstallerSourceHolder {
    public final InstallerSourceHolder holder;

    public InstallerSourceWrapper(RootComponents holder) {
        this.holder = holder;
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
