package pellevan.saykit.core

import kotlinx.coroutines.flow.mapNotNull

internal class CollectRewardedEventsLambda {
    /**
     * Suspends while the rewarded loader's events arrive; the collector reads each in its rewarded
     * form.
     */
    suspend operator fun invoke(): Unit = ServiceLocator.rewardedLoader.value.adEvents.mapNotNull(RewardedAdEvent::from).collect(
        RewardedEventCollector.INSTANCE
    )
}
