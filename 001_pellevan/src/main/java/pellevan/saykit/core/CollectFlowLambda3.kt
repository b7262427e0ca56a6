package pellevan.saykit.core

internal class CollectFlowLambda3 {
    /**
     * Suspends while the rewarded loader's events arrive.
     */
    suspend operator fun invoke(): Unit = ServiceLocator.rewardedLoader.value.adEvents.collect(
        RewardedEventCollector.INSTANCE
    )
}
