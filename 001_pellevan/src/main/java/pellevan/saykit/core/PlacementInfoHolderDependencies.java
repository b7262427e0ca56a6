/*
 * Only the analytics tracker; RootComponents extends this view and supplies it.
 */
package pellevan.saykit.core;

public interface PlacementInfoHolderDependencies {
   AnalyticsTracker getAnalyticsTracker();
}
