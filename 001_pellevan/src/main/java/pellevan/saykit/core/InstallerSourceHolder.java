/*
 * Gives access to the installer source together with the analytics event tracker.
 */
package pellevan.saykit.core;

public interface InstallerSourceHolder {
    AnalyticsTracker getEventTracker();

    InstallerSource getInstallerSource();
}
