package pellevan.saykit.core

class CollectStateTask {
    /**
     * Collects the activity tracker's foreground state for as long as the scope lives.
     */
    suspend fun run() {
        ServiceLocator.activityTracker.value.stateFlow.collect(AttributionVisibilityCollector.INSTANCE)
    }
}
