package pellevan.saykit.core;

public final class PlacementInfoHolder implements LoggerHolder {
   public final LoggerHolder delegate;
   public NamedTypeInfo placementInfo;

   public PlacementInfoHolder(RootComponents deps) {
      this.delegate = deps;
      // Starts with GameType(0), so placementInfo is non-null from construction.
      this.placementInfo = new GameType(0);
   }

   @Override
   public final AnalyticsTracker getAnalyticsTracker() {
      return this.delegate.getAnalyticsTracker();
   }
}
