/*
 * Dependency view for timing work: network monitor, logger, tracker, runtime config, current time
 * and a time-difference helper. InterstitialLostTracker implements it by forwarding each call.
 */
package pellevan.saykit.core;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface TimerComponents {
    ConnectivitySource getNetworkMonitor();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    ComponentsHolder getRuntimeConfig();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();
}
