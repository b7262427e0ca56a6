package pellevan.saykit.core

internal class CollectFlowLambda3 {
    /**
     * Cast throws if adStore isn't a RewardedLoader; suspends while events arrive.
     */
    suspend operator fun invoke() = (MaxAds.adStore as RewardedLoader).adEvents.collect(
        RewardedEventCollector
    )
}
