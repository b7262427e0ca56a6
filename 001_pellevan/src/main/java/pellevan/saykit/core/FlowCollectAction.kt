package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while collecting the events flow, handing each event to InterstitialEventCollector5.
 */
internal val FlowCollectAction: suspend CoroutineScope.() -> Unit = {
    MaxAds.settingsStore.events.collect(InterstitialEventCollector5.INSTANCE)
}
