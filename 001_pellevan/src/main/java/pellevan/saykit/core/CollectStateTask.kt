package pellevan.saykit.core

class CollectStateTask {
    /**
     * Both casts must hold, or this throws ClassCastException before collecting.
     */
    suspend fun run() {
        ((ServiceLocator.scopeHolder.value as ScopeHolder) as ActivityFlowImpl).stateFlow.collect(AttributionVisibilityCollector)
    }
}
