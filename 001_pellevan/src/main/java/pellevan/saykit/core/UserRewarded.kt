package pellevan.saykit.core

/**
 * Carries only adInfo; no reward amount or type is included.
 */
internal data class UserRewarded(val adInfo: AdInfo) : AdEvent
