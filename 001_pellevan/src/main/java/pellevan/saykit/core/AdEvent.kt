package pellevan.saykit.core

/**
 * Events of an ad loader (waterfall, post-bid and pre-bid), sent by its MAX listener and read by
 * the show waiters. Variants: LoadedAdInfo, LoadError, LoadFailed, AdShownEvent, DisplayFailed,
 * AdClosedEvent, Clicked, RevenuePaid, UserRewarded, Reloaded, ReloadFailed.
 */
internal sealed interface AdEvent
