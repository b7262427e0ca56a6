/*
 * Exposes RootComponents' logger, report data, tracker, Crashlytics and handler installer through
 * CrashReporterDependencies. It also installs a crash handler that reports each exception as a
 * "crash" event. If reporting throws, the failure is logged and recorded to Crashlytics, and
 * anything thrown there is swallowed, so the handler lambda never throws.
 */
package pellevan.saykit.core

public class CrashReporter(private val delegate: RootComponents) : CrashReporterDependencies {
    override fun getLogger(): Logger = delegate.getLogger()

    override fun getReportData(): ReportData = delegate.getReportData()

    override fun getEventTracker(): AnalyticsTracker = delegate.getEventTracker()

    override fun getCrashlytics(): CrashlyticsWrapper = delegate.getCrashlytics()

    override fun getCrashHandlerInstaller(): CrashHandlerInstaller = delegate.getCrashHandlerInstaller()

    public fun installHandler() {
        // Every step, including the AndroidLogger cast, runs inside the try, so any Throwable from
        // it leads to the fallback path below.
        delegate.getCrashHandlerInstaller().setHandler { e ->
            try {
                // 1. debug-log the exception
                (delegate.getLogger() as AndroidLogger).debug("[CrashTracker]", e)
                // 2. trackEvent(name="crash", validate=true, immediately=true,
                //    error message truncated to 3000 chars (empty if absent), stack truncated to 3000)
                delegate.getEventTracker().trackEvent(
                    name = "crash",
                    validate = true,
                    immediately = true,
                    error = (e.localizedMessage ?: "").take(3000),
                    stack = e.stackTraceToString().take(3000),
                )
            } catch (t: Throwable) {
                // Nested try, because the cast or Crashlytics can fail too, and an error here
                // would otherwise escape the handler.
                try {
                    // 3. log the tracking failure and record it to Crashlytics
                    (delegate.getLogger() as AndroidLogger).debug("[CrashTracker]", t)
                    delegate.getCrashlytics().crashlytics.recordException(t)
                } catch (_: Throwable) {
                    // silent
                }
            }
        }
    }
}
