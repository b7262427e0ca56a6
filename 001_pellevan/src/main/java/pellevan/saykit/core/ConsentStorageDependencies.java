/*
 * Accessor-only view of a logger, an AnalyticsStateStore and the platform's CurrentDuration.
 */
package pellevan.saykit.core;

import pellevan.shared.platform.CurrentDuration;

public interface ConsentStorageDependencies {
    Logger getLogger();

    AnalyticsStateStore getConsentStorage();

    CurrentDuration getCurrentDuration();
}
