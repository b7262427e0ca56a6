/*
 * Logs each ad event at debug level under the post-bidding loader's tag.
 */
package pellevan.saykit.core

internal class EventLogCollector(
    private val event: AdEvent,
    private val owner: RewardedPostBiddingLoader,
) {
    suspend operator fun invoke() {
        owner.logger.debug("[${owner.tag}][event] $event")
    }
}
