/*
 * Holds the current placement info, which starts as GameType(0) and can be replaced, and forwards
 * analytics tracker lookups to its delegate.
 */
package pellevan.saykit.core;

public final class PlacementInfoHolder implements PlacementInfoHolderDependencies {
   public final PlacementInfoHolderDependencies delegate;
   public NamedTypeInfo placementInfo;

   public PlacementInfoHolder(RootComponents deps) {
      this.delegate = deps;
      // Starts with a non-null value, so readers never see null unless someone assigns it.
      this.placementInfo = new GameType(0);
   }

   @Override
   public final AnalyticsTracker getAnalyticsTracker() {
      return this.delegate.getAnalyticsTracker();
   }
}
