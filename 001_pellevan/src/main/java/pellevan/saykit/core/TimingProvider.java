/*
 * Lists the accessors an implementer provides: consent, logger, analytics tracker, components
 * holder, current duration and experiments.
 */
package pellevan.saykit.core;

import pellevan.shared.platform.CurrentDuration;

public interface TimingProvider {
   ConsentState getConsent();

   Logger getLogger();

   AnalyticsTracker getAnalyticsTracker();

   ComponentsHolder getComponentsHolder();

   CurrentDuration getCurrentDuration();

   Experiments getExperiments();
}
