/*
 * Supplies a wall-clock Duration source, an id generator, a session store and a crash reporter.
 */
package pellevan.saykit.core;

import pellevan.shared.common.IdGenerator;
import pellevan.shared.platform.CurrentDuration;

public interface SessionTrackerDependencies {
      CurrentDuration getCurrentDuration();

      IdGenerator getIdGenerator();

      SessionStore getPersistence();

      CrashlyticsWrapper getCrashReporter();
}
