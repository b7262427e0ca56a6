/*
 * Logger, stored analytics state and the clock; RootComponents extends this view.
 */
package pellevan.saykit.core;

import pellevan.shared.platform.CurrentDuration;

public interface PlayingTimeTrackerDependencies {


    Logger getLogger();

    AnalyticsStateStore getStorage();

    CurrentDuration getCurrentDuration();
}
