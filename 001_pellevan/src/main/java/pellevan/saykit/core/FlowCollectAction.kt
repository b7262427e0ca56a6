package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while collecting the events flow, handing each event to InterstitialLoadEventCollector.
 */
internal val FlowCollectAction: suspend CoroutineScope.() -> Unit = {
    MaxAds.interstitialLoader.events.collect(InterstitialLoadEventCollector.INSTANCE)
}
