/*
 * Accessor-only view of report data, logging, event tracking, Crashlytics and the crash handler
 * installer.
 */
package pellevan.saykit.core;

public interface CrashReporterDependencies {
    ReportData getReportData();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    CrashlyticsWrapper getCrashlytics();

    CrashHandlerInstaller getCrashHandlerInstaller();
}
