/*
 * Accessor-only view of what the update popup needs: localized texts, target links, the launcher
 * that opens them, logging and event tracking.
 */
package pellevan.saykit.core;

public interface AppUpdateDialogDependencies {
    ComponentsHolder getComponents();

    DialogConfig getDialogConfig();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    AppUpdateStorage getAppUpdateStorage();

    AppUpdateLauncher getAppUpdateLauncher();

    AppUpdateConfigSource getAppUpdateConfig();
}
