package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while collecting the events flow, handing each event to InterstitialEventCollector5.
 */
val FlowCollectAction: suspend CoroutineScope.() -> Unit = {
    MaxAds.getSettingsStore().events.collect(InterstitialEventCollector5)
}
