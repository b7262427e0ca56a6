@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

/** Logs each event of the loader's flow, prefixed with the loader's tag. */
class EventLogger(private val logger: RewardedPreBiddingLoader) {
  /**
   * The loader's logger must be an AndroidLogger, or the cast throws.
   */
  suspend operator fun invoke(event: RewardedAdEvent) {
    (logger.getLogger() as AndroidLogger).debug("[${logger.tag}][event] $event")
  }
}
