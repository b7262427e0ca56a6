package pellevan.saykit.core;

/**
 * Supplies reporting, logging, event tracking and crash handling services.
 */
public interface CoreServices4 {
    ReportData getReportData();

    Logger getLogger();

    EventTracker getEventTracker();

    CrashReporter getCrashReporter();

    CrashReporter2 getCrashHandler();
}
