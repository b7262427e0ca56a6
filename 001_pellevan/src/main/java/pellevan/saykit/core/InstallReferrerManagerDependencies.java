/*
 * Accessor-only view of logging, event tracking, crash reporting, a persisted AnalyticsStateStore,
 * the current duration with a TimeDiffer, and an InstallReferrerReader.
 */
package pellevan.saykit.core;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface InstallReferrerManagerDependencies {
      Logger getLogger();

      AnalyticsTracker getEventTracker();

      CrashlyticsWrapper getCrashReporter();

      AnalyticsStateStore getPersistedState();

      CurrentDuration getCurrentDuration();

      TimeDiffer getTimeDiffer();

      InstallReferrerReader getInstallReferrerReader();
}
