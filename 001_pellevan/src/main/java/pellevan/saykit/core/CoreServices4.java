package pellevan.saykit.core;

/**
 * Supplies reporting, logging, event tracking and crash handling services.
 */
public interface CoreServices4 {
    ReportData getReportData();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    CrashlyticsWrapper getCrashlytics();

    CrashHandlerInstaller getCrashHandlerInstaller();
}
