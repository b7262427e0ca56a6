/*
 * Pipes one MaxAdView's event flow into the shared events flow, logging each event first. invoke
 * suspends while the source flow runs.
 */
package pellevan.saykit.core

import com.applovin.mediation.ads.MaxAdView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach

internal class BannerEventCollector(
    val owner: AdBannerWebLoader,
    val view: MaxAdView,
    val events: MutableSharedFlow<NativeAdEvent>,
) {
    suspend operator fun invoke() {
        AdViewEventFlow(view, owner).flow().onEach {
            AdBannerEventLogger(owner).log(it)
        }.collect(events)
    }
}
